package com.zennovex.coveragemap.ui;

/**
 * Runs on the UI thread once the carriers have been downloaded: fills the carrier list with them.
 */
class PageTransformer implements Runnable {
    private final MapSettingsActivity activity;

    PageTransformer(MapSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopDataCollection();
    }
}
