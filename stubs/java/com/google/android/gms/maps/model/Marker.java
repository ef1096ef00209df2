/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.Marker: a pin that a map
 * holds and draws at its position, and whose info window it opens and closes.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    /** What the map does for a marker's calls. */
    public interface Host {
        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);

        void remove(Marker marker);
    }

    private final LatLng position;
    private final Host host;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options, Host host) {
        position = options.position;
        this.host = host;
    }

    public LatLng getPosition() {
        return position;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    public void remove() {
        host.remove(this);
    }
}
