/*
 * Drives a CallStatsPeekView through one animation cycle: a loading state when it starts, then a
 * refreshed display at the end; cancel and repeat events are ignored.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.animation.Animator;

class CallStatsAnimatorListener implements Animator.AnimatorListener {
    final CallStatsPeekView view;

    CallStatsAnimatorListener(CallStatsPeekView callStatsPeekView) {
        view = callStatsPeekView;
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        view.showLoadingState();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls end after a cancel, so the display update runs whether the animation
        // finishes or is cancelled.
        view.updateDisplay();
        view.animator.cancel();

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
