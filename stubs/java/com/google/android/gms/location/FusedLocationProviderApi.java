/*
 * Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi:
 * the last fix and location updates, served from Android's LocationManager (see LocationServices).
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    Location getLastLocation(GoogleApiClient client);

    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
