/*
 * Refreshes the activity's cache manager, then calls setBottomSheetPeek(true) on the activity.
 */
package com.zennovex.cm;

class RefreshRunnable implements Runnable {

    final CoverageMapMain mainActivity;

    RefreshRunnable(CoverageMapMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        mainActivity.cacheManager.refresh();
        mainActivity.setBottomSheetPeek(true);
    }

}
