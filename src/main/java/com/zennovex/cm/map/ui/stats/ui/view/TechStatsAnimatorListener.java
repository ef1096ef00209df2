/*
 * Switches a TechStatsPeekView to its downloading state when the animation starts and shows its
 * data at the end; cancel and repeat events are ignored.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.animation.Animator;

class TechStatsAnimatorListener implements Animator.AnimatorListener {
    final TechStatsPeekView view;

    TechStatsAnimatorListener(TechStatsPeekView techStatsPeekView) {
        this.view = techStatsPeekView;
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        view.showDownloadingState();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android calls end after cancel too, so the cancel in setStatusShowData also leads here
        // and shows the data.
        view.showData();
        view.animator.cancel();

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
