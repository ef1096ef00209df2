/*
 * Exposes the platform network provider as a LocationSource in the same way as the GPS source, but
 * without status or satellite data. startUpdates registers once under startLock and seeds
 * lastLocation from the cached network fix. onLocationChanged updates the fix and forwards a copy
 * to the listener, and getLocation polls the cached fix only while not registered. callbackLock
 * guards lastLocation, and startLock guards started.
 */
package com.zennovex.location;

import android.Manifest;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.zennovex.rootshare.application.RootApplication;

import unnamed.PermissionUtils;

@SuppressWarnings("ALL")
public class NetworkLocationProvider implements LocationListener, LocationSource {

    //region Fields

    private final Object callbackLock = new Object();
    private final Object startLock = new Object();
    private RootLocation lastLocation;
    private RootLocationListener listener;
    private LocationManager locationManager;
    /**
     * Package-private and written without a lock; availabilityStatus is -1 until onStatusChanged
     * first runs.
     */
    int availabilityStatus;
    boolean started;

    //endregion

    //region Constructor

    protected NetworkLocationProvider(LocationManager locationManager,
                                      RootLocationListener listener) {

        this.locationManager = locationManager;
        this.listener = listener;
        this.started = false;
        this.lastLocation = new RootLocation("network");
        this.availabilityStatus = -1;
    }

    //endregion

    //region Methods

    public boolean startUpdates(long minTime, float minDistance) {

        // True means fine-location permission and an enabled network provider, even if registering
        // threw or had already happened.
        boolean result = false;

        boolean permission = PermissionUtils.hasPermission(
                RootApplication.getInstance().getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);

        boolean provider = isPassiveEnabled();

        if (permission && provider) {

            result = true;
        }

        synchronized (this.startLock) {

            // A repeated start while registered keeps the original minTime and minDistance.
            if (result && !this.started) {

                try {

                    // Register as a location listener.
                    this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            minTime, minDistance, this);

                    this.started = true;

                } catch (SecurityException x) {
                }
            }
        }

        // Initialize location
        if (result) {

            // The cached fix replaces the held one without a time comparison.
            Location location = null;

            try {
                location = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            } catch (SecurityException x) {
            }

            if (location != null) {

                synchronized (this.callbackLock) {

                    this.lastLocation.set(location);
                }
            }
        }

        return result;
    }

    @Override
    public boolean isPassiveEnabled() {

        boolean enabled = false;

        try {

            // Any exception from the manager counts as the provider being disabled.
            enabled = this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        } catch (Exception x) {
        }

        return enabled;
    }

    public void stopUpdates() {

        synchronized (this.startLock) {

            // removeUpdates is called only if registered, but started is cleared in either case.
            if (this.started) {

                this.locationManager.removeUpdates(NetworkLocationProvider.this);
            }

            this.started = false;
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        // The copy is forwarded while callbackLock is held, so getLocation from another thread
        // waits for the listener.
        synchronized (this.callbackLock) {

            this.lastLocation.set(location);

            if (this.listener != null) {

                this.listener.onLocationUpdated(
                        new RootLocation(this.lastLocation));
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

            // While not registered, the cached network fix is adopted only if its time is later. A
            // fresh holder starts at time 0, so the first cached fix with a positive time is
            // taken.
            synchronized (this.callbackLock) {

                Location location = null;

                boolean permission = PermissionUtils.hasPermission(
                        RootApplication.getInstance().getApplicationContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION);

                if (permission) {

                    try {
                        location = this.locationManager.getLastKnownLocation(
                                LocationManager.NETWORK_PROVIDER);

                    } catch (SecurityException x) {
                    }
                }

                if (location != null
                        && location.getTime() > this.lastLocation.getTime()) {

                    this.lastLocation.set(location);

                    if (notify) {

                        if (this.listener != null) {

                            this.listener.onLocationUpdated(
                                    new RootLocation(this.lastLocation));
                        }
                    }
                }
            }
        }

        synchronized (this.callbackLock) {

            // Returns a copy so the held instance stays private.
            return new RootLocation(this.lastLocation);
        }
    }

    @Override
    public boolean isUpdating() {
        return this.started;
    }

    //endregion
}
