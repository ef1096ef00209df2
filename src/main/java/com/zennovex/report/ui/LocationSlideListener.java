package com.zennovex.report.ui;

import android.view.animation.Animation;

/**
 * Ends the slide that first reveals the location row.
 */
class LocationSlideListener implements Animation.AnimationListener {
    final UserDetailsView view;
    final Animation animation;

    LocationSlideListener(UserDetailsView view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.locationRow.clearAnimation();
    }
}
