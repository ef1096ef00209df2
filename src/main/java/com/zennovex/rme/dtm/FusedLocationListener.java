/*
 * Turns fused-tracker callbacks into a Location with provider "fused" and gives it to the
 * collector through its fusedLocation field and hasFusedLocation flag.
 */
package com.zennovex.rme.dtm;

import android.location.Location;

import unnamed.FusedLocationTracker;

class FusedLocationListener extends FusedLocationTracker.LocationUpdateListener {
    final DeviceSnapshotCollector collector;

    FusedLocationListener(DeviceSnapshotCollector deviceSnapshotCollector) {
        this.collector = deviceSnapshotCollector;
    }

    @Override
    public void onLocationUpdate(double lat, double lon, long time, float accuracy, float speed, double altitude, long elapsedRealtimeNanos, boolean isFixed) {
        Location location = new Location("fused");
        location.setTime(time);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(accuracy);
        location.setAltitude(altitude);
        location.setSpeed(speed);
        // elapsedRealtimeNanos and isFixed are not copied, so the collector measures this fix's
        // age by wall-clock time.
        this.collector.fusedLocation = new Location(location);
        this.collector.hasFusedLocation = true;
    }
}
