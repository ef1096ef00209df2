/*
 * Fades the preferences caption out over 500 ms when the attached animation starts, and clears the
 * activity's animationRunning flag when it ends.
 */
package com.zennovex.cm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.zennovex.R;

class PreferencesCaptionHideListener extends AnimatorListenerAdapter {

    final CoverageMapMain mainActivity;

    PreferencesCaptionHideListener(CoverageMapMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        mainActivity.findViewById(R.id.map_preferences_caption)
                .animate()
                .alpha(0f)
                .setDuration(500)
                .start();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // PreferencesCaptionShowListener sets this flag back to true at the end of the show
        // animation.
        mainActivity.animationRunning.set(false);
    }
}
