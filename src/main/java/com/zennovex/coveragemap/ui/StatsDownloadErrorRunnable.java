package com.zennovex.coveragemap.ui;

/**
 * Runs on the UI thread after the area stats failed to download: offers a retry.
 */
class StatsDownloadErrorRunnable implements Runnable {
    private final MapStatsFragmentActivity activity;

    StatsDownloadErrorRunnable(MapStatsFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.logScreen("StatsPullFailedDialog");
        activity.showDialog(1);
    }
}
