/*
 * Finishes the search wrapper's fade-in: only when the animation ends does the wrapper become
 * VISIBLE, once the adapter's own end handling has run.
 */
package com.zennovex.cm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SearchWrapperFadeInListener extends AnimatorListenerAdapter {
    final CoverageMapMain activity;

    SearchWrapperFadeInListener(CoverageMapMain main) {
        activity = main;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        activity.mMapSearchViewWrapper.setVisibility(View.VISIBLE);
    }
}
