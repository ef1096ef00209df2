/*
 * Stand-in for Google Play services' older com.google.android.gms.location.LocationClient, as the
 * older map screen uses it: a client that connects on its own (see GoogleApiClient) and serves the
 * last fix and updates from Android's LocationManager, as LocationServices.FusedLocationApi does.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.api.GoogleApiClient;

public class LocationClient implements GooglePlayServicesClient {
    private final GoogleApiClient client;

    public LocationClient(Context context, final ConnectionCallbacks callbacks,
            OnConnectionFailedListener failedListener) {
        this.client = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                        callbacks.onConnected(connectionHint);
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        callbacks.onDisconnected();
                    }
                })
                .build();
    }

    @Override
    public void connect() {
        client.connect();
    }

    @Override
    public void disconnect() {
        client.disconnect();
    }

    @Override
    public boolean isConnected() {
        return client.isConnected();
    }

    @Override
    public boolean isConnecting() {
        return client.isConnecting();
    }

    public Location getLastLocation() {
        return LocationServices.FusedLocationApi.getLastLocation(client);
    }

    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        LocationServices.FusedLocationApi.requestLocationUpdates(client, request, listener);
    }

    public void removeLocationUpdates(LocationListener listener) {
        LocationServices.FusedLocationApi.removeLocationUpdates(client, listener);
    }
}
