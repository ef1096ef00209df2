package com.zennovex.coveragemap.view;

import com.zennovex.location.RootLocation;

/**
 * Brings the header's location quality up to date from the tracker's fixes, once a second while
 * the header is started: GOOD with a fix of 50 m or better, else POOR with GPS on, NONE with it
 * off, NA without a network.
 */
class UpdateRunnable implements Runnable {

    private final TestNetworkHeader header;

    UpdateRunnable(TestNetworkHeader header, byte unused) {
        this.header = header;
    }

    @Override
    public void run() {
        if (header.updateRunnable != this) {
            return;
        }
        LocationQuality quality;
        if (header.networkMonitor.isAirplaneModeEnabled()) {
            quality = LocationQuality.NA;
        } else if (!header.isGpsEnabled()) {
            quality = LocationQuality.NONE;
        } else {
            quality = LocationQuality.POOR;
            RootLocation location = header.locationTracker == null ? null
                    : header.locationTracker.getLocationSource().getLastLocation("gps", false);
            if (location != null && location.hasAccuracy() && location.getAccuracy() <= 50) {
                quality = LocationQuality.GOOD;
            }
        }
        header.setLocationQuality(quality);
        header.postDelayed(this, 1000);
    }
}
