/*
 * Moves a SpeedStatsPeekView into its updating state when the animation starts and refreshes its
 * data views when it ends; cancel and repeat events do nothing.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.animation.Animator;

class SpeedStatsAnimatorListener implements Animator.AnimatorListener {
    final SpeedStatsPeekView view;

    SpeedStatsAnimatorListener(SpeedStatsPeekView speedStatsPeekView) {
        view = speedStatsPeekView;
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        view.setUpdatingState();
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // Also reached after a cancel, because Android reports end after cancel.
        view.updateDataViews();
        view.animator.cancel();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
