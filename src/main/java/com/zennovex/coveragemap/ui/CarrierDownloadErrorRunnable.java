package com.zennovex.coveragemap.ui;

/**
 * Runs on the UI thread after the carrier download failed: lists what is known without it and
 * offers a retry.
 */
class CarrierDownloadErrorRunnable implements Runnable {
    private final MapSettingsActivity activity;

    CarrierDownloadErrorRunnable(MapSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopDataCollection();
        activity.logScreen("CarrierPullFailedDialog");
        activity.showDialog(1);
    }
}
