package com.zennovex.coveragemap.ui;

/**
 * The device's known carrier changed: the map takes it up where no carrier is chosen and shows the
 * chosen one in its title.
 */
class BlessedCarrierRunnable implements Runnable {
    private final CoverageMapActivity activity;

    BlessedCarrierRunnable(CoverageMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CoverageMapActivity.refreshCarrierPreferences(activity);
    }
}
