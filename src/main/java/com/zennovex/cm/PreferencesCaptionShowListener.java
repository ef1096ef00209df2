/*
 * Fades the preferences caption in over 500 ms as the attached animation starts; when it ends, it
 * unlocks the navigation drawer and sets animationRunning.
 */
package com.zennovex.cm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.zennovex.R;

class PreferencesCaptionShowListener extends AnimatorListenerAdapter {

    final CoverageMapMain mainActivity;

    PreferencesCaptionShowListener(CoverageMapMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        mainActivity.findViewById(R.id.map_preferences_caption)
                .animate()
                .alpha(1f)
                .setDuration(500)
                .start();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // 0 unlocks the drawer
        mainActivity.mDrawerLayout.setDrawerLockMode(
                0, mainActivity.mNavDrawer);
        // The flag is true after this show animation ends and false after
        // PreferencesCaptionHideListener's, so it reflects which of the two ran last.
        mainActivity.animationRunning.set(true);
    }
}
