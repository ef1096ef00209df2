/*
 * Runs once, after the delay posted in showMyLocation, to hide the location layer again.
 */
package com.zennovex.cm.map.ui.view;

class MapViewRunnable implements Runnable {
    final CoverageMapView view;

    MapViewRunnable(CoverageMapView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.hideMyLocation();
    }
}
