/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.MarkerOptions: what a marker
 * is added with.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
