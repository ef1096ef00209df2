/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.Marker: a pin that a map
 * holds and draws at its position.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }
}
