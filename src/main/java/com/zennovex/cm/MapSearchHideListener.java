/*
 * Hides the search wrapper once its animation ends, so the view stays visible while the animation
 * plays and then gives up its layout space.
 */
package com.zennovex.cm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class MapSearchHideListener extends AnimatorListenerAdapter {

    final CoverageMapMain mainActivity;

    MapSearchHideListener(CoverageMapMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        mainActivity.mMapSearchViewWrapper.setVisibility(View.GONE);
    }

}
