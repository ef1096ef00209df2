package com.zennovex.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Keeps the location service bound, with its GPS source running, while a screen tracks the
 * user's position, and answers through its source for the last fix of a provider.
 */
public class LocationTracker implements ServiceConnection {

    private final LocationService.LocationServiceConnection connection;
    private final Source source = new Source();
    private boolean tracking;
    /** Hears the service connection after this tracker; null for none. */
    private final ServiceConnection listener;

    public LocationTracker(Context context) {
        this(context, null);
    }

    public LocationTracker(Context context, ServiceConnection listener) {
        this.listener = listener;
        connection = new LocationService.LocationServiceConnection(context, this);
    }

    public void startTracking() {
        tracking = true;
        connection.bind();
    }

    public boolean isTracking() {
        return tracking;
    }

    public boolean isBound() {
        return connection.isBound();
    }

    public void stopTracking() {
        tracking = false;
        LocationService service = connection.getService();
        if (service != null) {
            service.removeGpsListener(this);
        }
        connection.unbind();
    }

    public Source getLocationSource() {
        return source;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        LocationService service = connection.getService();
        if (tracking && service != null) {
            service.addGpsListener(this);
        }
        if (listener != null) {
            listener.onServiceConnected(name, binder);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (listener != null) {
            listener.onServiceDisconnected(name);
        }
    }

    /**
     * The fixes of the bound service's sources; nothing while the service is not bound.
     */
    public class Source {

        public void addSatelliteListener(Object listener) {
            LocationService service = connection.getService();
            if (service != null) {
                service.addGpsListener(listener);
            }
        }

        public void addLocationListener(Object listener) {
            LocationService service = connection.getService();
            if (service != null && listener instanceof RootLocationListener) {
                service.addListener((RootLocationListener) listener);
            }
        }

        public void removeSatelliteListener(Object listener) {
            LocationService service = connection.getService();
            if (service != null) {
                service.removeGpsListener(listener);
            }
        }

        public void removeLocationListener(Object listener) {
            LocationService service = connection.getService();
            if (service != null && listener instanceof RootLocationListener) {
                service.removeListener((RootLocationListener) listener);
            }
        }

        /**
         * The latest fix of the given provider, or null when that source gives none.
         */
        public RootLocation getLastLocation(String provider, boolean forceUpdate) {
            LocationService service = connection.getService();
            if (service != null) {
                for (RootLocation location : service.getLocations(forceUpdate)) {
                    if (location != null && provider.equals(location.getProvider())) {
                        return location;
                    }
                }
            }
            return null;
        }
    }
}
