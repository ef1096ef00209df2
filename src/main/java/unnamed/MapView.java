/*
 * Callback for a MapModel result that also lets the map move its camera, fit bounds with padding
 * and zoom, and add or clear markers.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLngBounds;

public interface MapView extends ResultCallback<MapModel> {

    void moveCamera(double latitude, double longitude);

    void moveCameraToBounds(LatLngBounds bounds, double paddingHorizontal, double paddingVertical, float zoom);

    void addMarker(double latitude, double longitude);

    void clearMarkers();
}
