/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationServices. There is no
 * fused provider here: FusedLocationApi answers from Android's LocationManager, the last fix being
 * the newest last-known fix of its providers, and updates coming from the provider that fits the
 * request's priority (GPS for high accuracy, network otherwise, passive for no power).
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            return lastLocation(connectedContext(client));
        }

        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                LocationListener listener) {
            requestUpdates(connectedContext(client), request, listener);
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            removeUpdates(connectedContext(client), listener);
        }
    };

    /** Each listener has at most one registration; asking again replaces it, as in Play services. */
    private static final Map<LocationListener, android.location.LocationListener> registrations = new HashMap<>();

    private LocationServices() {
    }

    private static Context connectedContext(GoogleApiClient client) {
        if (!client.hasConnectedApi(API)) {
            throw new IllegalStateException("GoogleApiClient is not connected to " + API);
        }
        return client.getContext();
    }

    private static Location lastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                newest = fix;
            }
        }
        return newest == null ? null : new Location(newest);
    }

    private static void requestUpdates(Context context, LocationRequest request, final LocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        removeUpdates(context, listener);
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        manager.requestLocationUpdates(providerFor(manager, request.getPriority()), request.getInterval(),
                request.getSmallestDisplacement(), forward, Looper.getMainLooper());
        synchronized (registrations) {
            registrations.put(listener, forward);
        }
    }

    private static void removeUpdates(Context context, LocationListener listener) {
        android.location.LocationListener forward;
        synchronized (registrations) {
            forward = registrations.remove(listener);
        }
        if (forward != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(forward);
        }
    }

    private static String providerFor(LocationManager manager, int priority) {
        List<String> providers = manager.getAllProviders();
        String first;
        String second;
        if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            first = LocationManager.GPS_PROVIDER;
            second = LocationManager.NETWORK_PROVIDER;
        } else if (priority == LocationRequest.PRIORITY_NO_POWER) {
            first = LocationManager.PASSIVE_PROVIDER;
            second = LocationManager.PASSIVE_PROVIDER;
        } else {
            first = LocationManager.NETWORK_PROVIDER;
            second = LocationManager.GPS_PROVIDER;
        }
        if (providers.contains(first)) {
            return first;
        }
        return providers.contains(second) ? second : LocationManager.PASSIVE_PROVIDER;
    }
}
