/*
 * Moves the bottom sheet to state 6, then turns on the stats view's details display.
 */
package com.zennovex.cm;

class ViewDetailsRunnable implements Runnable {

    final CoverageMapMain mainActivity;

    ViewDetailsRunnable(CoverageMapMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        mainActivity.bottomSheetBehavior.setState(6);
        mainActivity.statsView.setViewDetails(true);
    }

}
