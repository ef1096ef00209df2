/*
 * Bound Android service that owns four location sources (fused, GPS, network and a passive
 * tracker) and fans their fixes out to registered RootLocationListeners. Clients register interest
 * objects per source. The first interest in a source posts a start message, and removing the last
 * posts a stop message; handleMessage then starts or stops the source on the handler's thread.
 * Each source reports through onLocationUpdated, which records the latest fix per provider name
 * and passes a copy to each listener. onCreate builds everything before setting running, and
 * onDestroy drops pending messages and stops every source.
 */
package com.zennovex.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.zennovex.rootshare.utilities.LocationHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

@SuppressWarnings("ALL")
public class LocationService extends Service implements RootLocationListener, Handler.Callback {

    //region Subclasses

    public class LocalBinder extends LocationHolder.ServiceBinder {

        /**
         * Lets bound clients reach this service instance through the binder.
         */
        @Override
        public Service getService() {
            return LocationService.this;
        }

    }

    /**
     * Supplies LocationService as the class to bind and casts the bound service back to it.
     */
    public static class LocationServiceConnection extends LocationHolder {

        public LocationServiceConnection(Context context, ServiceConnection connection) {
            super(context, connection);
        }

        @Override
        protected Class<?> getServiceClass() {
            return LocationService.class;
        }

        public LocationService getService() {
            return (LocationService) super.getBoundService();
        }
    }

    //endregion

    //region Fields

    protected final List<RootLocationListener> listeners = new ArrayList<>();

    /**
     * The same binder is returned to each client.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Latest fix per provider name, seeded in onCreate and overwritten by each update whose
     * provider name matches.
     */
    private final HashMap<String, RootLocation> lastLocations = new HashMap<>();

    private LocationManager locationManager;
    private FusedLocationProvider fusedProvider;
    private GpsLocationProvider gpsProvider;

    private NetworkLocationProvider networkProvider;
    private PassiveLocationTracker passiveProvider;

    /**
     * Order in which getLocations polls the sources: fused, GPS, network, then passive.
     */
    List<LocationSource> providers = new ArrayList<>();

    /**
     * Weak keys, so an entry disappears once its client object is garbage collected; only
     * emptiness is checked, to decide when to start or stop.
     */
    private WeakHashMap<Object, Void> fusedListeners;
    private WeakHashMap<Object, Void> gpsListeners;
    private boolean fusedStopped;
    private boolean gpsStopped;

    private WeakHashMap<Object, Void> networkListeners;

    private boolean networkStopped;
    private Handler handler;
    /**
     * False until onCreate finishes and again after onDestroy; while false, the add methods return
     * false without registering, and the remove methods post nothing.
     */
    private boolean running = false;

    //endregion

    //region Listener Registration

    public boolean addFusedListener(Object listener) {

        // Returns whether the fused source is available; an unavailable source leaves the listener
        // unregistered. A start message is posted only when the set was empty, so later clients
        // just join. The start runs later on the handler, always with zero interval and distance,
        // so true does not mean updates are registered yet.
        boolean enabled = false;

        if (running) {

            enabled = this.fusedProvider.isPassiveEnabled();

            if (enabled) {

                if (this.fusedListeners.isEmpty()) {

                    Message message = this.handler.obtainMessage(196609);

                    Bundle args = new Bundle();
                    args.putLong("min-time", 0);
                    args.putFloat("min-distance", 0);

                    message.setData(args);
                    message.sendToTarget();
                }

                this.fusedListeners.put(listener, null);
            }
        }

        return enabled;
    }

    public boolean addGpsListener(Object listener) {

        // Same pattern as addFusedListener, but for the GPS source.
        boolean enabled = false;

        if (running) {

            enabled = this.gpsProvider.isPassiveEnabled();

            if (enabled) {

                if (this.gpsListeners.isEmpty()) {

                    Message message = this.handler.obtainMessage(131073);

                    Bundle args = new Bundle();
                    args.putLong("min-time", 0);
                    args.putFloat("min-distance", 0);

                    message.setData(args);
                    message.sendToTarget();
                }

                this.gpsListeners.put(listener, null);
            }
        }

        return enabled;
    }

    public boolean addNetworkListener(Object listener) {

        // Same pattern as addFusedListener, but for the network source.
        boolean enabled = false;

        if (running) {

            enabled = this.networkProvider.isPassiveEnabled();

            if (enabled) {

                if (this.networkListeners.isEmpty()) {

                    Message message = this.handler.obtainMessage(65537);

                    Bundle args = new Bundle();
                    args.putLong("min-time", 0);
                    args.putFloat("min-distance", 0);

                    message.setData(args);
                    message.sendToTarget();
                }

                this.networkListeners.put(listener, null);
            }
        }

        return enabled;
    }

    public void removeFusedListener(Object listener) {

        // A stop is posted whenever the set ends up empty, even if this listener was never added;
        // fused stopUpdates checks its own state, so a repeated stop does nothing more.
        this.fusedListeners.remove(listener);

        if (this.running && this.fusedListeners.isEmpty()) {

            this.handler.obtainMessage(196608).sendToTarget();
        }
    }

    public void removeGpsListener(Object listener) {

        // Posts the GPS stop once the last GPS interest is gone.
        this.gpsListeners.remove(listener);

        if (this.running && this.gpsListeners.isEmpty()) {

            this.handler.obtainMessage(131072).sendToTarget();
        }
    }

    public void removeNetworkListener(Object listener) {

        // Posts the network stop once the last network interest is gone.
        this.networkListeners.remove(listener);

        if (this.running && this.networkListeners.isEmpty()) {

            this.handler.obtainMessage(65536).sendToTarget();
        }
    }

    /**
     * Runs on the handler's thread, so starts and stops for all sources are applied one at a time
     * in the order they were posted. The network and GPS cases also switch the matching flag on
     * the passive tracker, which the fused case does not. Known codes return true; anything else
     * returns false.
     */
    @Override
    public boolean handleMessage(Message message) {

        boolean ret = false;

        switch (message.what) {

            case 65536: {

                this.passiveProvider.setNetworkEnabled(false);
                this.networkProvider.stopUpdates();
                this.networkStopped = true;

                ret = true;

                break;
            }

            case 65537: {

                Bundle args = message.getData();

                // Missing keys default to zero; the add methods always send zero for both.
                long minTime = args.getLong("min-time", 0);
                float minDistance = args.getFloat("min-distance", 0);

                this.networkProvider.startUpdates(minTime, minDistance);
                this.passiveProvider.setNetworkEnabled(true);

                ret = true;

                break;
            }

            case 131072: {

                this.passiveProvider.setGpsEnabled(false);
                this.gpsProvider.stopUpdates();

                this.gpsStopped = true;

                ret = true;

                break;
            }

            case 131073: {

                Bundle args = message.getData();

                long minTime = args.getLong("min-time", 0);
                float minDistance = args.getFloat("min-distance", 0);

                this.gpsProvider.startUpdates(minTime, minDistance);
                this.passiveProvider.setGpsEnabled(true);

                ret = true;

                break;
            }

            case 196608: {

                this.fusedProvider.stopUpdates();

                this.fusedStopped = true;

                ret = true;

                break;
            }

            case 196609: {

                Bundle args = message.getData();

                long minTime = args.getLong("min-time", 0);
                float minDistance = args.getFloat("min-distance", 0);

                this.fusedProvider.startUpdates(minTime, minDistance);

                ret = true;

                break;
            }

            case 0: {

                this.passiveProvider.stopUpdates();
                ret = true;

                break;
            }

            case 1: {

                Bundle args = message.getData();

                long minTime = args.getLong("min-time", 0);
                float minDistance = args.getFloat("min-distance", 0);

                this.passiveProvider.startUpdates(minTime, minDistance);
                ret = true;

                break;
            }
        }

        return ret;
    }

    //endregion

    //region Service Lifecycle

    @Override
    public IBinder onBind(Intent paramIntent) {
        // Every bind gets the same LocalBinder.
        return this.binder;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Handler(this) uses the looper of the thread running onCreate and routes messages to
        // handleMessage.
        this.handler = new Handler(this);
        this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        //region Fused Location Provider

        this.fusedProvider = new FusedLocationProvider(this, this);
        this.fusedListeners = new WeakHashMap();
        this.providers.add(this.fusedProvider);

        // Seeds the map with notify false, so nothing is sent to listeners while the service is
        // being built; the passive tracker is not seeded.
        this.lastLocations.put("fused", this.fusedProvider.getLocation(false));

        //endregion

        //region GPS Provider

        this.gpsProvider = new GpsLocationProvider(this.locationManager, this);
        this.gpsListeners = new WeakHashMap();
        this.providers.add(this.gpsProvider);

        this.gpsStopped = false;
        this.lastLocations.put("gps", this.gpsProvider.getLocation(false));

        //endregion

        //region Network Provider

        this.networkProvider = new NetworkLocationProvider(this.locationManager, this);
        this.networkListeners = new WeakHashMap();
        this.providers.add(this.networkProvider);

        this.networkStopped = false;
        this.lastLocations.put("network", this.networkProvider.getLocation(false));

        //endregion

        //region Passive Provider

        this.passiveProvider = new PassiveLocationTracker(this.locationManager, this);
        this.providers.add(this.passiveProvider);

        //endregion

        this.running = true;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        this.running = false;

        // Pending start and stop messages are dropped before the sources are stopped directly, so
        // none of them runs afterwards against a nulled source.
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;

        this.fusedProvider.stopUpdates();
        this.gpsProvider.stopUpdates();
        this.networkProvider.stopUpdates();
        this.passiveProvider.stopUpdates();

        this.fusedProvider = null;
        this.gpsProvider = null;
        this.networkProvider = null;
        this.passiveProvider = null;

        this.fusedListeners.clear();
        this.gpsListeners.clear();
        this.networkListeners.clear();
        this.listeners.clear();
    }

    @Override
    public boolean onUnbind(Intent paramIntent) {
        // Returning false means the system will not call onRebind for later binds.
        return false;
    }

    //endregion

    //region Methods

    public void addListener(RootLocationListener listener) {
        // A listener already present by equals is not added again.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(RootLocationListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Only sources that are available and registered contribute. For the fused, GPS and network
     * sources, isUpdating true means their getLocation skips polling, so forceUpdate does not
     * change what they return.
     */
    public List<RootLocation> getLocations(boolean forceUpdate) {

        List<RootLocation> locations = new ArrayList<>();

        for (LocationSource source : this.providers) {

            if (source.isPassiveEnabled() && source.isUpdating()) {

                RootLocation location = source.getLocation(forceUpdate);
                locations.add(location);
            }
        }

        return locations;
    }

    @Override
    public void onLocationUpdated(RootLocation location) {

        // Keyed by getProvider(), so the provider name of a fix decides which entry it replaces.
        this.lastLocations.put(location.getProvider(), location);

        if (this.listeners.size() > 0) {

            for (RootLocationListener listener : this.listeners) {

                // Each listener gets its own copy, so one listener cannot change what another
                // sees.
                listener.onLocationUpdated(new RootLocation(location));
            }
        }
    }

    //endregion
}
