package com.zennovex.coveragemap.ui;

/**
 * Redraws the map's action items (my location, stats, settings) once the map has moved.
 */
class MapRefreshRunnable implements Runnable {
    private final CoverageMapActivity activity;

    MapRefreshRunnable(CoverageMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.invalidateOptionsMenu();
    }
}
