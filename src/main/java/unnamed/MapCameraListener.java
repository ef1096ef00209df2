/*
 * Camera callbacks for a map view, adding move and idle events that carry the map, the centre
 * latitude and longitude, and two further values to ToggleListener.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;

public interface MapCameraListener extends ToggleListener {
    void onCameraMove(final GoogleMap m, final double lat, final double lng, final double step, final double diff);
    void onCameraIdle(final GoogleMap m, final double lat, final double lng, final double step, final double diff);
} // MapCameraListener
