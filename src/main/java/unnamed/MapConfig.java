package unnamed;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;

public final class MapConfig {
    /**
     * One listener receives all click, long-click and camera events.
     */
    public static void configureMap(GoogleMap map, MapListener listener) {
        map.setMapType(HexSelectionStore.getInstance().getMapType());
        map.setOnMapClickListener(listener);
        map.setOnMapLongClickListener(listener);
        map.setOnCameraIdleListener(listener);
        map.setOnCameraMoveListener(listener);
        map.setOnCameraMoveStartedListener(listener);

        // Users cannot tilt or rotate the map, and no zoom or my-location buttons are shown.
        UiSettings settings = map.getUiSettings();
        settings.setTiltGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);
    }

    public static LocationRequest createLocationRequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(102);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setSmallestDisplacement(50.0f);
        return locationRequest;
    }
}
