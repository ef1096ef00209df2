package com.zennovex.location;

import android.content.Context;
import android.content.ServiceConnection;

/**
 * The older screens' hold on the location service: start binds it, stop lets it go; the bound
 * service is the notifier listeners are added to.
 */
public class LocationTracker extends LocationService.LocationServiceConnection {

    private boolean started;

    public LocationTracker(Context context) {
        super(context, null);
    }

    public LocationTracker(Context context, ServiceConnection connection) {
        super(context, connection);
    }

    public void start() {
        started = true;
        bind();
    }

    public void stop() {
        started = false;
        unbind();
    }

    public boolean isStarted() {
        return started;
    }

    /** Started and bound to the service. */
    public boolean isTracking() {
        return started && isBound();
    }

    public LocationService getNotifier() {
        return getService();
    }
}
