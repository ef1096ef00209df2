/*
 * Cycles the tech label of a TechStatsPeekView through its configured values while the animator
 * runs.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.animation.ValueAnimator;

class TechStatsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final TechStatsPeekView view;

    TechStatsUpdateListener(TechStatsPeekView techStatsPeekView) {
        this.view = techStatsPeekView;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        Float value = Float.valueOf(animation.getAnimatedValue().toString());
        // Scaling by 100 makes small changes step through the labels: 1.23 gives 123, and with 4
        // values 123 % 4 is 3.
        int c = (int) (value * 100);
        c = c % view.techValueCount;
        view.mTechValue.setText(view.getTechValueAt(c));
    }
}
