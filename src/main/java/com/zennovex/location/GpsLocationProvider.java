/*
 * Exposes the platform GPS provider as a LocationSource, registering for both location fixes and
 * GPS status events. startUpdates registers once under startLock and seeds lastLocation, the time
 * to first fix and the satellite data from the manager's cached values. After that,
 * onLocationChanged and onGpsStatusChanged keep them current, with status events adding a
 * satellite count and a 0–10 fix quality to the held location. The listener receives copies made
 * under locationLock, and stopUpdates removes both registrations.
 */
package com.zennovex.location;

import android.Manifest;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.zennovex.rootshare.application.RootApplication;

import unnamed.PermissionUtils;

@SuppressWarnings("ALL")
public class GpsLocationProvider implements LocationListener, GpsStatus.Listener,
        LocationSource {

    //region Fields

    private final Object startLock = new Object();
    /**
     * startLock guards started and registration. locationLock guards lastLocation and the
     * satellite data wherever they are written or copied.
     */
    private final Object locationLock = new Object();

    /**
     * Last status code received by onStatusChanged; it is -1 until the first call and is written
     * without a lock.
     */
    private int availabilityStatus;

    private RootLocationListener listener;
    private LocationManager locationManager;
    private RootLocation lastLocation;

    /**
     * Stays -1 until a GpsStatus read supplies a value, either at start or on a first-fix event.
     */
    private int timeToFirstFix;
    /**
     * Set only after both registrations return normally; isUpdating and getLocation read it
     * without startLock.
     */
    private boolean started;

    //endregion

    //region Constructor

    protected GpsLocationProvider(LocationManager locationManager, RootLocationListener listener) {

        this.locationManager = locationManager;
        this.listener = listener;

        this.started = false;
        this.lastLocation = new RootLocation("gps");
        this.timeToFirstFix = -1;
        this.availabilityStatus = -1;
    }

    //endregion

    //region Methods

    public boolean startUpdates(long minTime, float minDistance) {

        // The result reflects permission and an enabled provider, not registration: it is true
        // even if registering threw a SecurityException or had already happened.
        boolean result = false;

        boolean permission = PermissionUtils.hasPermission(
                RootApplication.getInstance().getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);

        boolean provider = isPassiveEnabled();

        if (permission && provider) {

            result = true;
        }

        synchronized (this.startLock) {

            // Registers at most once until stopUpdates, so a repeated call keeps the earlier
            // minTime and minDistance.
            if (result && !this.started) {

                try {

                    // Register as a location listener.
                    this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            minTime, minDistance, this);

                    // Register as a GPS status listener.
                    this.locationManager.addGpsStatusListener(GpsLocationProvider.this);

                    // Reached only when both registration calls returned normally.
                    this.started = true;

                } catch (SecurityException x) {
                }
            }
        }

        // Initialize location, satellite, and fix quality information.
        if (result) {

            // Unlike getLocation, this replaces the held fix with the cached one without comparing
            // times, and it does so on each successful call.
            Location location = null;
            GpsStatus status = null;
            try {

                location = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            } catch (SecurityException x) {
            }

            if (location != null) {

                synchronized (this.locationLock) {

                    this.lastLocation.set(location);
                }
            }

            try {
                // Passing null asks the manager for a new GpsStatus object rather than filling an
                // existing one.
                status = this.locationManager.getGpsStatus(null);

            } catch (SecurityException x) {

            }

            if (status != null) {

                synchronized (this.locationLock) {

                    this.timeToFirstFix = status.getTimeToFirstFix();

                    updateSatellites(status);
                }
            }
        }

        return result;
    }

    @Override
    public boolean isPassiveEnabled() {

        // Any exception from the manager is treated as the provider being disabled.
        boolean enabled = false;

        try {

            enabled = this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        } catch (Exception x) {
        }

        return enabled;
    }

    public void stopUpdates() {

        synchronized (this.startLock) {

            // Listeners are removed only if registered, but started is cleared in either case.
            if (this.started) {

                this.locationManager.removeUpdates(GpsLocationProvider.this);
                this.locationManager.removeGpsStatusListener(GpsLocationProvider.this);
            }

            this.started = false;
        }
    }

    @Override
    public void onGpsStatusChanged(int event) {

        GpsStatus status = null;

        try {

            status = this.locationManager.getGpsStatus(null);

        } catch (SecurityException x) {
        }

        if (status != null) {

            synchronized (this.locationLock) {

                // A satellite-status event recomputes the count and quality; start and stop events
                // clear them so old values are not reported; other events leave them as they are.
                switch (event) {

                    case GpsStatus.GPS_EVENT_FIRST_FIX: {
                        this.timeToFirstFix = status.getTimeToFirstFix();
                        break;
                    }

                    case GpsStatus.GPS_EVENT_SATELLITE_STATUS: {
                        updateSatellites(status);
                        break;
                    }

                    case GpsStatus.GPS_EVENT_STARTED: {
                        // GPS has been started.
                        this.lastLocation.resetSatelliteCount();
                        this.lastLocation.resetFixQuality();
                        break;
                    }

                    case GpsStatus.GPS_EVENT_STOPPED: {
                        // GPS has been stopped.
                        this.lastLocation.resetSatelliteCount();
                        this.lastLocation.resetFixQuality();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        synchronized (this.locationLock) {

            // When location is a plain Location, set() copies only the base fields, so the copy
            // sent to the listener keeps the satellite count and fix quality that status events
            // set.
            this.lastLocation.set(location);

            if (this.listener != null) {

                this.listener.onLocationUpdated(new RootLocation(this.lastLocation));
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

        this.availabilityStatus = status;
    }

    @Override
    public RootLocation getLocation(boolean notify) {

        // Try to force a location update...
        if (!this.started) {

            // Polls only while not registered, adopting the cached GPS fix when its time is later
            // than the held one, and forwarding a copy only if notify is true.
            synchronized (this.locationLock) {

                Location location = null;

                boolean permission = PermissionUtils.hasPermission(
                        RootApplication.getInstance().getApplicationContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION);

                if (permission) {

                    try {
                        location = this.locationManager.getLastKnownLocation(
                                LocationManager.GPS_PROVIDER);

                    } catch (SecurityException x) {
                    }
                }

                if (location != null
                        && location.getTime() > this.lastLocation.getTime()) {

                    this.lastLocation.set(location);

                    if (notify) {

                        if (this.listener != null) {

                            this.listener.onLocationUpdated(new RootLocation(this.lastLocation));
                        }
                    }
                }
            }
        }

        synchronized (this.locationLock) {

            // Returns a copy so the held instance and its satellite data stay private.
            return new RootLocation(this.lastLocation);
        }
    }

    @Override
    public boolean isUpdating() {
        return this.started;
    }

    /**
     * Derives satellite count and fix quality (0-10) from the satellites used in the fix.
     */
    private void updateSatellites(GpsStatus status) {

        // Counts the satellites used in the fix and sums their SNR. Quality is the mean SNR times
        // the count squared, divided by 100 and capped at 10. Example: 5 satellites at SNR 30 give
        // 30×25=750, which becomes 7; 8 at SNR 20 give 1280, which becomes 10. No used satellites,
        // or a null list, clears both values. Callers hold locationLock.
        if (status != null) {

            int count = 0;

            float snr = 0;

            Iterable<GpsSatellite> satellites = status.getSatellites();

            if (satellites != null) {

                for (GpsSatellite satellite : satellites) {

                    if (satellite.usedInFix()) {

                        count++;

                        snr += satellite.getSnr();
                    }
                }
            }

            if (count > 0) {

                this.lastLocation.setSatelliteCount(count);

                double quality = (snr / count) * Math.pow(count, 2);

                if (quality >= 1000) {
                    this.lastLocation.setFixQuality(10);
                } else {
                    this.lastLocation.setFixQuality((int) (quality / 100));
                }

            } else {

                this.lastLocation.resetSatelliteCount();
                this.lastLocation.resetFixQuality();
            }
        }
    }

    //endregion
}
