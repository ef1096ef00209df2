package unnamed;

import com.google.android.gms.maps.model.LatLng;

public class MapDefaults
{
  /**
   * Fixed fallback position: latitude first, then longitude, in degrees.
   */
  public static final LatLng DEFAULT_LOCATION = new LatLng(47.63399063659936, -122.18414783477783);
	private static final String TAG = MapDefaults.class.getSimpleName();
}
