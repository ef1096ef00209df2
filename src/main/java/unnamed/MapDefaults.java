package unnamed;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class MapDefaults
{
  /**
   * Fixed fallback position: latitude first, then longitude, in degrees.
   */
  public static final LatLng DEFAULT_LOCATION = new LatLng(47.63399063659936, -122.18414783477783);
	private static final String TAG = MapDefaults.class.getSimpleName();

  /**
   * The layer shown until one is chosen, as HexSelectionStore reads it.
   */
  public static final String DEFAULT_METRIC = "tech";

  /**
   * The camera at the given point, its zoom held within the map's zoom range.
   */
  public static CameraPosition cameraPositionFor(double latitude, double longitude, int zoom, int minZoom, int maxZoom)
  {
    return new CameraPosition(new LatLng(latitude, longitude), Math.min(maxZoom, Math.max(zoom, minZoom)), 0, 0);
  }
}
