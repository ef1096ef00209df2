/*
 * Combines the Google Maps click, long-click and camera movement listeners into one type that can
 * be implemented.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;

public interface MapListener extends GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener,
		GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener
{
}
