/*
 * Gets device location from the Google Play services fused provider and passes each fix to one
 * LocationUpdateListener. The constructor connects a GoogleApiClient. When a listener is set,
 * onConnected delivers the last known fix at once and registers for updates; the first update
 * reaching onLocationChanged is delivered, then stopLocationUpdates unregisters, disconnects and
 * discards the client. fetchLastLocation can later rebuild the client or read a newer last known
 * fix while no updates are registered. lastLocation and the timing fields are shared by these
 * callbacks.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.zennovex.application.RootApplication;
import com.zennovex.location.RootLocation;

import java.util.concurrent.atomic.AtomicBoolean;

public class FusedLocationTracker implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Guards registering and removing updates and replacing googleApiClient. stopLocationUpdates
     * takes it while onLocationChanged already holds locationLock, so the order is locationLock
     * first, then clientLock.
     */
    private final Object clientLock;
    private final Context context;
    private GoogleApiClient googleApiClient;
    /**
     * True from a successful requestLocationUpdates until a successful removeLocationUpdates;
     * while it is true, fetchLastLocation does nothing.
     */
    private AtomicBoolean isRequesting;
    private LocationUpdateListener listener;
    /**
     * Milliseconds between the two latest fixes, measured with SystemClock.elapsedRealtime; for
     * example, fixes at 10,000 and 13,500 give 3,500.
     */
    private long lastElapsedTime;
    /**
     * elapsedRealtime of the latest fix. It is 0 before the first fix, so the first interval
     * equals the whole time since boot.
     */
    private long lastFixRealtime;
    private final Object locationLock;
    private com.google.android.gms.location.LocationRequest locationRequest;
    /**
     * Latest fix, overwritten in place through set() rather than replaced.
     */
    private RootLocation lastLocation;

    public static abstract class LocationUpdateListener {
        /**
         * elapsedTime carries lastElapsedTime, and every call made in this class passes true for
         * referenceLocation.
         */
        public abstract void onLocationUpdate(final double latitude, final double longitude, final long timestamp,
                                              final float accuracy, final float lastSpeedMS, final double altitude, final long elapsedTime,
                                              boolean referenceLocation);
    }

    public FusedLocationTracker(final Context appContext, final LocationUpdateListener listener) {
        super();
        this.locationLock = new Object();
        this.clientLock = new Object();
        Assertions.assertNotNull("Application context can't be null!", appContext);
        this.context = appContext;
        this.listener = listener;
        this.isRequesting = new AtomicBoolean(false);
        this.lastLocation = new RootLocation("fused");
        // Without Play services no client is built, so googleApiClient stays null until
        // fetchLastLocation finds the services available.
        if (isPlayServicesAvailable()) {
            this.createClient();
            if (!this.googleApiClient.isConnected() && !this.googleApiClient.isConnecting()) {
                this.googleApiClient.connect();
            }
        }
    }

    /**
     * Synchronized on this, a lock separate from clientLock and locationLock; it registers this
     * object for connection and failure callbacks and adds the location API.
     */
    private synchronized void createClient() {
        final GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this.context);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        this.googleApiClient = builder.build();
    }

    private void buildLocationRequest() {
        (this.locationRequest = new LocationRequest()).setInterval(0L);
        this.locationRequest.setSmallestDisplacement(0.0f);
        this.locationRequest.setPriority(102);
    }

    /**
     * Returns true in every case, so the result does not tell whether a location was read.
     */
    public boolean fetchLastLocation(final boolean notifyListeners) {
        // Skipped while updates are registered, since those arrive through onLocationChanged.
        if (!this.isRequesting.get()) {
            synchronized (this.locationLock) {
                if (this.isPlayServicesAvailable()) {
                    if (this.googleApiClient == null) {
                        this.createClient();
                        // connect() is asynchronous, so a client created here is not yet connected
                        // and this call reads nothing; onConnected picks up the fix once the
                        // connection is up.
                        this.googleApiClient.connect();
                    }
                    if (this.googleApiClient.isConnected()) {
                        Location lastLocation = null;
                        try {
                            lastLocation = LocationServices.FusedLocationApi.getLastLocation(this.googleApiClient);
                        }
                        catch (SecurityException ex) {}
                        // Only a strictly newer fix by getTime() replaces the stored one;
                        // lastElapsedTime is passed as it stands and is not recomputed here.
                        if (lastLocation != null && lastLocation.getTime() > this.lastLocation.getTime()) {
                            this.lastLocation.set(lastLocation);
                            if (notifyListeners && this.listener != null) {
                                this.listener.onLocationUpdate(this.lastLocation.getLatitude(), this.lastLocation.getLongitude(),
                                        this.lastLocation.getTime(), this.lastLocation.getAccuracy(), this.lastLocation.getSpeed(),
                                        this.lastLocation.getAltitude(), this.lastElapsedTime, true);
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    public boolean isPlayServicesAvailable() {
        // Compares the availability code with 0, the success value.
        return com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.context) == 0;
    }

    public void stopLocationUpdates() {
        synchronized (this.clientLock) {
            if (this.isRequesting.get() && this.googleApiClient != null) {
                try {
                    LocationServices.FusedLocationApi.removeLocationUpdates(this.googleApiClient, this);
                    this.isRequesting.set(false);
                }
                catch (SecurityException ex) {}
            }
            // Disconnects and drops the client even when updates were never registered, so the
            // next fetchLastLocation builds a fresh client.
            if (this.googleApiClient != null) {
                this.googleApiClient.disconnect();
                this.googleApiClient = null;
            }
        }
    }

    @Override
    public void onLocationChanged(final Location newLocation) {
        synchronized (this.locationLock) {
            if (newLocation != null) {
                this.lastLocation.set(newLocation);
                final long now = SystemClock.elapsedRealtime();
                this.lastElapsedTime = now - this.lastFixRealtime;
                this.lastFixRealtime = now;
                if (this.listener != null) {
                    this.listener.onLocationUpdate(newLocation.getLatitude(), newLocation.getLongitude(), newLocation.getTime(),
                            newLocation.getAccuracy(), newLocation.getSpeed(), newLocation.getAltitude(), this.lastElapsedTime, true);
                    // One delivered update ends the session: updates are removed and the client is
                    // disconnected and nulled, but only when a listener is set.
                    this.stopLocationUpdates();
                }
            }
        }
    }

    public void stop() {
        this.stopLocationUpdates();
    }

    /**
     * Suspension and connection failure are ignored, and no reconnect or retry is attempted.
     */
    @Override
    public void onConnectionSuspended(final int cause) {
    }

    @Override
    public void onConnected(final Bundle connectionHint) {
        // Without fine-location permission, the last known fix is not read and updates are not
        // requested.
        if (!PermissionUtils.hasPermission(RootApplication.getInstance().getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION")) {
            return;
        }
        if (this.listener != null) {
            // Reads the field once, so a concurrent stopLocationUpdates that nulls it cannot break
            // the calls below.
            final GoogleApiClient client = this.googleApiClient;
            if (client != null) {
                Location location = null;
                try {
                    location = LocationServices.FusedLocationApi.getLastLocation(client);
                }
                catch (SecurityException ex) {}
                if (location != null) {
                    final long now = SystemClock.elapsedRealtime();
                    this.lastElapsedTime = now - this.lastFixRealtime;
                    this.lastFixRealtime = now;
                    this.lastLocation.set(location);
                    if (this.listener != null) {
                        this.listener.onLocationUpdate(location.getLatitude(), location.getLongitude(), location.getTime(),
                                location.getAccuracy(), location.getSpeed(), location.getAltitude(), this.lastElapsedTime, true);
                    }
                }
                synchronized (this.clientLock) {
                    // Registers only when no request is active and the field still holds the
                    // client this callback belongs to, so a client stopped or replaced in the
                    // meantime never gets a request.
                    if (!this.isRequesting.get() && client == this.googleApiClient) {
                        try {
                            this.buildLocationRequest();
                            LocationServices.FusedLocationApi.requestLocationUpdates(client, this.locationRequest, this);
                            this.isRequesting.set(true);
                        }
                        catch (SecurityException ex2) {}
                    }
                }
            }
        }
    }

    @Override
    public void onConnectionFailed(final ConnectionResult result) {
    }
}
