/*
 * Listener for the hex-select button's animation that restores its rotation and, on normal
 * completion, applies a new tint. tintColor is a color resource id, resolved through ContextCompat
 * only when the animation ends; a cancelled animation resets the rotation but keeps the old tint.
 * The activity is reached through the owning HexToggleClickListener's mainActivity field.
 */
package com.zennovex.cm;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

class HexSelectAnimatorListener implements ViewPropertyAnimatorListener {
    final HexToggleClickListener holder;
    final int tintColor;

    HexSelectAnimatorListener(HexToggleClickListener holder, int tintColor) {
        this.holder = holder;
        this.tintColor = tintColor;
    }

    @Override
    public void onAnimationCancel(View view) {
        holder.mainActivity.mHexSelect.setRotation(0f);
    }

    @Override
    public void onAnimationEnd(View view) {
        CoverageMapMain main = holder.mainActivity;
        main.mHexSelect.setBackgroundTintList(
                ColorStateList.valueOf(
                        ContextCompat.getColor(main.getApplicationContext(), tintColor)
                ));
        main.mHexSelect.setRotation(0f);
    }

    @Override
    public void onAnimationStart(View view) {
    }
}
