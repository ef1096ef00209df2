/*
 * Writes each animated frame value into both the download and upload speed texts of a
 * SpeedStatsPeekView, so the two count together.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.animation.ValueAnimator;

import unnamed.DisplayUtils;

class SpeedStatsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SpeedStatsPeekView view;

    SpeedStatsUpdateListener(SpeedStatsPeekView speedStatsPeekView) {
        view = speedStatsPeekView;

    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // Parsing the toString form lets either an Integer or a Float animated value become a
        // Float.
        Float value = Float.valueOf(animation.getAnimatedValue().toString());
        view.mDownloadSpeedValue.setText(DisplayUtils.formatFloat(value, 0));
        view.mUploadSpeedValue.setText(DisplayUtils.formatFloat(value, 0));
    }
}
