/*
 * Shows each frame of an integer value animation as decimal text in the call-performance field of
 * the owning CallStatsPeekView.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.animation.ValueAnimator;

class CallPerformanceUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CallStatsPeekView view;

    CallPerformanceUpdateListener(CallStatsPeekView callStatsPeekView) {
        view = callStatsPeekView;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // The cast requires an animator that produces Integer values.
        Integer value = (Integer) animation.getAnimatedValue();
        view.mCallPerformanceValue.setText(Integer.toString((value)));
    }
}
