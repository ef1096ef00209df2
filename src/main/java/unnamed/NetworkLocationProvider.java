package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.SystemClock;

import com.zennovex.application.RootApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Requests network-provider locations. When the timeout fires it stops updates and reports the
 * last known network location to the callback once.
 */
public class NetworkLocationProvider {


    /** A timer used to time out on the network location lookup */
    Timer timeoutTimer;

    /** The location callback */
    LocationCallback callback;

    /** The request time, and after the timeout the time elapsed since the request */
    long elapsedTime;

    /** Do we have access to the location service */
    private boolean networkEnabled;

    /** The handle to the system LocationManager */
    LocationManager locationManager;

    /** The location listener */
    LocationListener listener;

    private void createListener() {
        listener = new LocationUpdateListener(this);
    }

    /**
     * Request the location from the network location provider, this will return immediately and
     * return the location to the given callback
     *
     * @param context  - Application context
     * @param callback - Will be called with the last known location and the status of the
     *                 provider
     *
     * @return - true if success, false otherwise
     */
    public boolean requestLocation(Context context,
                                   final LocationCallback callback,
                                   long timeout) {
        // The minimum time between updates is fixed at 1000 ms.
        return requestLocationWithInterval(context, callback, 1000, timeout);
    }

    /**
     * Request the location from the provider on a regular interval, this will return immediately
     * and return the location to the given callback. The location will be requested every provided
     * interval time
     *
     * @param context  - Application context
     * @param callback - Will be called with the last known location
     *
     * @return - true if success, false otherwise
     */
    public boolean requestLocationWithInterval(Context context, LocationCallback callback,
                                               int interval, long time) {
        return startLocationUpdates(context, callback, interval, time, false, 0);
    }

    /**
     * Start location updates on a regular interval, this will return immediately
     * and return the location to the given callback. The location will be requested every provided
     * minTime
     *
     * @param context  - Application context
     * @param callback - Will be called with the last known location
     *
     * @return - true if success, false otherwise
     */
    public boolean startLocationUpdates(Context context,
                                        LocationCallback callback,
                                        int minTime,
                                        long timeout,
                                        boolean stop,
                                        long interval) {
        // The permission is checked on the application context, while the location manager comes
        // from the context passed in.
        Context ctx = RootApplication.getInstance().getApplicationContext();

        // networkEnabled is re-evaluated at each step; once it is false, every later step is
        // skipped.
        networkEnabled = PermissionUtils.hasPermission(ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION);

        if (networkEnabled) {
            this.callback = callback;
            // The manager is looked up once and reused on later calls.
            if (locationManager == null) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }
            try {
                networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception es) {
                networkEnabled = false;
            }
        }
        // Do we have location providers and read location permission
        if (networkEnabled) {
            if (listener != null) {
                locationManager.removeUpdates(listener);
            }
            createListener();

            try {
                // A minimum distance of 0 means only minTime limits how often updates arrive.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, 0, listener);
                // Holds the request time until TimeoutTask replaces it with the elapsed duration.
                elapsedTime = SystemClock.elapsedRealtime();

            } catch (SecurityException se) {
                networkEnabled = false;
            }
        }
        if (networkEnabled) {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }
            timeoutTimer = new Timer();
            // Fires once; each successful call creates a new Timer.
            timeoutTimer.schedule(new TimeoutTask(), timeout);
        }

        // When false is returned, no timer is scheduled and the callback is never called.
        return networkEnabled;
    }

    /**
     * Immediately stop location updates
     */
    public void stopUpdates() {
        // The timeout timer is not cancelled, so TimeoutTask still reports to the callback
        // afterwards.
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }

    /**
     * Callback for location results
     */
    public static abstract class LocationCallback {
        public abstract void onLocation(double latitude,
                                        double longitude,
                                        long timestamp,
                                        float accuracy,
                                        float speed,
                                        double altitude,
                                        int hCellInfoIndex,
                                        long elapsedTime,
                                        boolean isProviderEnabled);
    }

    class TimeoutTask extends TimerTask
    {

        @Override
        public void run()
        {
            // Runs on the Timer's thread.
            if (listener != null) {
                locationManager.removeUpdates(listener);
            }
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            // A request at 10000 and a timeout at 15000 give 5000.
            elapsedTime = SystemClock.elapsedRealtime() - elapsedTime;
            if (networkEnabled) {

                Location location = null;
                try {
                    // A SecurityException leaves location null, which leads to the empty result
                    // below.
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                } catch (SecurityException se) { }

                if (location != null) {
                    callback.onLocation(location.getLatitude(), location.getLongitude(), location.getTime(), location.getAccuracy(),
                                        location.getSpeed(), location.getAltitude(), 0, elapsedTime, false);
                }
                else {
                    // With no location, zero coordinates and an accuracy of -1 mark the result as
                    // empty. The provider flag is always false from this task.
                    callback.onLocation(0.0d, 0.0d, 0, -1f, 0f, 0d, 0, elapsedTime, false);
                }
            }
            else {
                callback.onLocation(0.0d, 0.0d, 0, -1f, 0f, 0d, 0, elapsedTime, false);
            }
        }
    }
}
