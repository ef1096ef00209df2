/*
 * Wraps the fused location API as a LocationSource, keeping the newest fix in lastLocation and
 * forwarding copies to a single RootLocationListener. The client is built and asked to connect in
 * the constructor or on the first startUpdates or getLocation call. Connecting is asynchronous, so
 * startUpdates only sets updatesWanted while the client is not yet connected, and onConnected then
 * registers the periodic request. Fixes then arrive in onLocationChanged, which stores them and
 * notifies the listener. stopUpdates unregisters, disconnects and drops the client, so the next
 * start builds a fresh one. requestLock serializes start and stop, while callbackLock guards
 * lastLocation.
 */
package com.zennovex.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.zennovex.rootshare.application.RootApplication;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.PermissionUtils;
import unnamed.Assertions;

@SuppressWarnings("ALL")
public class FusedLocationProvider implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        LocationSource {

    //region Fields

    private final Context context;

    /**
     * callbackLock guards reads and writes of lastLocation and the listener calls made in
     * onLocationChanged and getLocation.
     */
    private final Object callbackLock = new Object();
    /**
     * requestLock makes startUpdates and stopUpdates run one at a time, so updatesWanted,
     * requesting and apiClient change together.
     */
    private final Object requestLock = new Object();

    private RootLocationListener listener;

    /**
     * Updated in place with set(); callers only receive copies made under callbackLock, so this
     * instance itself is never handed out.
     */
    private RootLocation lastLocation;

    /**
     * Null until built and again after stopUpdates; startUpdates and getLocation rebuild it when
     * null, and stopUpdates and onConnected check for null before using it.
     */
    private GoogleApiClient apiClient;

    /**
     * Read only when buildLocationRequest runs, so values passed while a request is already
     * registered are stored but not applied until updates are stopped and started again.
     */
    private long minTime = 0;
    private float minDistance = 0;
    /**
     * Set true only after requestLocationUpdates returns without a SecurityException, and set
     * false after a successful removal; isUpdating and the result of startUpdates both report it.
     */
    private AtomicBoolean requesting;
    /**
     * True from a startUpdates call until stopUpdates. onConnected registers updates only then.
     */
    private volatile boolean updatesWanted;
    private LocationRequest locationRequest;
    /**
     * Holds a SystemClock.elapsedRealtime() stamp taken before a connect or a last-location read;
     * onConnected and onLocationChanged replace it with now minus that stamp.
     */
    private long fixDuration;

    //endregion

    //region Constructor

    protected FusedLocationProvider(Context context, RootLocationListener listener) {

        Assertions.assertNotNull("Application context can't be null!", context);

        this.context = context;
        this.listener = listener;

        //Initialize
        this.requesting = new AtomicBoolean(false);
        this.lastLocation = new RootLocation("fused");

        //Connect if passive enabled.
        if (isPassiveEnabled()) {

            // Connecting here lets onConnected store and forward a cached fix before any caller
            // starts updates; updatesWanted is still false, so no periodic request is registered
            // yet.
            buildClient();

            if (!this.apiClient.isConnected()
                    && !this.apiClient.isConnecting()) {
                this.apiClient.connect();
            }
        }
    }

    //endregion

    //region Methods

    /**
     * Builds the API client.
     */
    private synchronized void buildClient() {

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this.context);

        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);

        this.apiClient = builder.build();
    }

    /**
     * Builds the location request.
     */
    private void buildLocationRequest() {

        // A new request is built for each registration so that it carries the current minTime and
        // minDistance.
        this.locationRequest = new LocationRequest();

        this.locationRequest.setInterval(this.minTime);
        this.locationRequest.setSmallestDisplacement(this.minDistance);
        this.locationRequest.setPriority(100);
    }

    /**
     * Returns true only when permission is granted, the services check passes and a periodic
     * request is registered by the time this returns. Example: if the first call arrives while the
     * constructor's connect is still pending, neither branch runs and false is returned, yet
     * onConnected later registers updates because updatesWanted is set.
     */
    public boolean startUpdates(long minTime, float minDistance) {

        boolean permission = PermissionUtils.hasPermission(
                RootApplication.getInstance().getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);

        boolean started = false;

        if (permission) {

            started = isPassiveEnabled();
        }

        // Stored before taking the lock so that buildLocationRequest uses these values, whether it
        // runs here or later in onConnected.
        this.minTime = minTime;
        this.minDistance = minDistance;

        synchronized (this.requestLock) {

            if (started) {

                // Set before checking the connection so that, if the client is still connecting,
                // onConnected registers the request itself.
                this.updatesWanted = true;

                if (this.apiClient == null) {

                    buildClient();
                }

                if (this.apiClient.isConnected()) {

                    if (!this.requesting.get()) {

                        buildLocationRequest();

                        try {
                            LocationServices.FusedLocationApi.requestLocationUpdates(
                                    this.apiClient,
                                    this.locationRequest,
                                    this);

                            this.requesting.set(true);

                        } catch (SecurityException x) {
                        }
                    }

                    Location location = null;

                    try {

                        location = LocationServices.FusedLocationApi.getLastLocation(this.apiClient);

                    } catch (SecurityException x) {
                    }

                    // The cached fix is stored but not forwarded here; the listener null check
                    // only decides whether it is stored at all.
                    if (location != null && this.listener != null) {

                        this.fixDuration = SystemClock.elapsedRealtime();

                        synchronized (this.callbackLock) {
                            this.lastLocation.set(location);
                        }
                    }

                } else if (!this.apiClient.isConnecting()) {

                    // Stamps the time before connecting so that onConnected can subtract it when a
                    // cached fix comes back.
                    this.fixDuration = SystemClock.elapsedRealtime();

                    this.apiClient.connect();
               }
            }
        }

        if (started) {

            // Replaces availability with whether updates are registered right now, so a pending
            // connection reports false.
            started = this.requesting.get();
        }

        return started;
    }

    @Override
    public boolean isPassiveEnabled() {
        // Availability rests only on the services check returning 0; callers check permission
        // separately.
        return com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.context) == 0;
    }

    /**
     * Clears updatesWanted first so that a connection completing later does not register again;
     * the client is disconnected and dropped whether or not removal succeeded, so the next start
     * builds a new one.
     */
    public void stopUpdates() {

        synchronized (this.requestLock) {

            this.updatesWanted = false;

            if (this.requesting.get()) {

                if (this.apiClient != null) {

                    try {
                        LocationServices.FusedLocationApi.removeLocationUpdates(this.apiClient, this);

                        this.requesting.set(false);

                    } catch (SecurityException x) {
                    }
                }
            }

            if (this.apiClient != null) {

                this.apiClient.disconnect();
                this.apiClient = null;
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        // The listener is called while callbackLock is held, so getLocation calls from other
        // threads wait until it returns; null fixes are ignored.
        synchronized (this.callbackLock) {

            if (location != null) {

                this.lastLocation.set(location);

                this.fixDuration = SystemClock.elapsedRealtime() - this.fixDuration;

                if (this.listener != null) {

                    this.listener.onLocationUpdated(
                            new RootLocation(location));
                }
            }
        }
    }

    /**
     * Polls only while no periodic request is active, adopting the cached fix only if its
     * getTime() is later. Example: held time 1000 and cached time 900 leave the held fix
     * unchanged. notify only decides whether an adopted fix is forwarded; if the client is not
     * connected, a connect is started and the old copy is returned.
     */
    @Override
    public RootLocation getLocation(boolean notify) {

        // Try to force a location update...
        if (!this.requesting.get()) {

            synchronized (this.callbackLock) {

                boolean permission = PermissionUtils.hasPermission(
                        RootApplication.getInstance().getApplicationContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION);

                boolean started = false;

                if (permission) {

                    started = isPassiveEnabled();
                }

                if (started) {

                    if (this.apiClient == null) {

                        buildClient();
                    }

                    if (this.apiClient.isConnected()) {

                        Location location = null;

                        try {

                            location = LocationServices.FusedLocationApi.getLastLocation(this.apiClient);

                        } catch (SecurityException x) {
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
                    } else if (!this.apiClient.isConnecting()) {

                        this.apiClient.connect();
                    }
                }
            }
        }

        synchronized (this.callbackLock) {
            // Returns a copy so callers cannot change the held instance.
            return new RootLocation(this.lastLocation);
        }
    }

    @Override
    public boolean isUpdating() {
        return this.requesting.get();
    }

    @Override
    public void onConnected(Bundle bundle) {

        // Without fine-location permission, nothing is read or registered on this connection.
        boolean hasPermission = PermissionUtils.hasPermission(
                RootApplication.getInstance().getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);

        if (!hasPermission) {
            return;
        }

        if (this.listener != null && this.apiClient != null) {

            Location location = null;

            try {

                location = LocationServices.FusedLocationApi.getLastLocation(this.apiClient);

            } catch (SecurityException x) {
            }

            // Unlike startUpdates, this path forwards the cached fix to the listener as well as
            // storing it.
            if (location != null) {

                this.fixDuration = SystemClock.elapsedRealtime() - this.fixDuration;

                this.lastLocation.set(location);

                this.listener.onLocationUpdated(new RootLocation(location));
            }

            // Completes a startUpdates call that arrived while the client was still connecting.
            if (this.updatesWanted && !this.requesting.get()) {

                buildLocationRequest();

                try {
                    LocationServices.FusedLocationApi.requestLocationUpdates(
                            this.apiClient,
                            this.locationRequest,
                            this);

                    this.requesting.set(true);

                } catch (SecurityException x) {
                }
            }
        }
    }

    /**
     * Suspension and failure are ignored, and requesting and apiClient keep their values.
     */
    @Override
    public void onConnectionSuspended(int result) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    //endregion
}
