package com.zennovex.cm;

import android.view.View;

import com.zennovex.cm.ui.CustomBottomSheetBehavior;

class BottomSheetStateListener extends CustomBottomSheetBehavior.BottomSheetCallback {

    final CoverageMapMain mainActivity;

    /**
     * A value of 0 means no state has been seen yet, so the first change always reaches both
     * handlers below.
     */
    int previousState = 0;

    BottomSheetStateListener(CoverageMapMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {

        // The details handler is notified on the first change and whenever the sheet enters or
        // leaves state 4; the state handler on the first change and whenever it enters or leaves
        // state 3.

        if (previousState == 0 || newState == 4 || previousState == 4) {
            mainActivity.onSheetStateChangedForDetails(newState);
        }

        if (previousState == 0 || newState == 3 || previousState == 3) {
            mainActivity.onBottomSheetStateChanged(newState);
        }

        previousState = newState;
        // This is posted on every change, after previousState is updated, whichever handlers ran
        // above.
        mainActivity.postSheetStateEvent(newState);
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        // Do nothing
    }

}
