package com.zennovex.coveragemap;

import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.zennovex.R;
import com.zennovex.cm.map.ui.legend.MapLegendView.LegendStyle;
import com.zennovex.coveragemap.ui.CoverageMapActivity;
import com.zennovex.coveragemap.view.HexStatsPopup;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.MapDefaults;
import unnamed.ZennoVexTileProvider;

/**
 * Implementation of the coverage map which uses the Google Play Map V2 API.
 */
public class CoverageMapV2
    extends CoverageMapActivity
    implements
        com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks,
        com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener,
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener
{
    private static final String TAG = CoverageMapV2.class.getSimpleName();
    private com.google.android.gms.location.LocationClient  locationClient;
    private LocationRequest                    locationRequest;
    private Location                           myLocation;
    private GoogleMap                          googleMap;
    private TileOverlay                        tileOverlay;
    private ZennoVexTileProvider               tileProvider;
    private HexStatsPopup                      hexPopup;
    /**
     * Created in moveMapTo. compareAndSet in startLocationUpdates flips it once, so the
     * my-location layer is enabled once until stopLocationUpdates clears it.
     */
    private AtomicBoolean                      handlingLocationRequest;
    /**
     * Set in onPause and cleared in onResume. While it is true, isLegacyDevice shows no dialogs.
     */
    private boolean                            paused = false;
    /**
     * The Play Services dialog is shown at most once per instance. Later failed checks fall
     * through to the generic failure dialog.
     */
    private boolean                            dialogShown = false;

    /**
     * Called when the activity is starting.
     */
    @Override
    public void onStart() {
        logMessages(3, 1, new String[]{ TAG + ".onStart() - " });

        // Ensure the location client is connected
        if (locationClient != null) {
            locationClient.connect();
        }

        // Map preferences are loaded only while no map has been obtained.
        if(null == googleMap) {
            loadMapPreferences();
        }

        super.onStart();
    }

    /**
     * Called when the activity is coming into the foreground.
     */
    @Override
    public void onResume() {
        logMessages(3, 1, new String[]{ "CoverageMapV2.onResume() - m_currentMetric: " + metric + ", m_currentCarrier: " + carrierName + " [" + carrierId + "]"});
        paused = false;

        // If the tileOverlay is already instantiated and the carrier (or the metric) changed, ensure its cache is clear so that the new carrier's ID is used
        if(null != tileOverlay && (!TextUtils.equals(carrierId, preferences.getString(carrierIdPreferenceKey, null)) || !TextUtils.equals(metric, preferences.getString(metricPreferenceKey, null)))) {
            tileOverlay.clearTileCache();

            // tileOverlay exists only after googleMap was obtained, so getZoomLevel returns a real
            // zoom here rather than -1.
            if (tileProvider != null) {
                tileProvider.updateZoom(getZoomLevel());
            }
        }

        // Finish the resuming process
        super.onResume();
    }

    /**
     * Called when the activity is moving into the background.
     */
    @Override
    protected void onPause() {
        logMessages(3, 1, new String[]{ TAG + ".onPause()" });
        // isLegacyDevice reads this flag and suppresses its dialogs while paused.
        paused = true;
        super.onPause();
    }

    /**
     * Called when the activity is moving out of view.
     */
    @Override
    protected void onStop() {
        logMessages(3, 1, new String[]{ TAG + ".onStop()" });
        if (locationClient != null) {
            if (locationClient.isConnected()) {
                locationClient.removeLocationUpdates(this);
            }
            locationClient.disconnect();
        }

        super.onStop();
    }

    /**
     * Called when the camera on the google map changes
     *
     * @param aCameraPosition the position of the camera
     */
    @Override
    public void onCameraChange(CameraPosition aCameraPosition) {
        logMessages(3, 1, TAG + ".onCameraChange() - position: " + aCameraPosition.toString());

        // Does nothing when no map is available. A null map also makes isLegacyDevice show its
        // failure dialogs.
        if(isLegacyDevice()) {
            // The zoom is truncated before the range check, e.g. 14.7 becomes 14.
            int zoom = (int) aCameraPosition.zoom;
            if(zoom >= mapConfig.getMinZoom() && zoom <= mapConfig.getMaxZoom()) {
                if (tileProvider != null) {
                    tileProvider.updateZoom(getZoomLevel());
                }

                // Bounds are passed in north, east, south, west order, the same order getMapBounds
                // returns.
                VisibleRegion visibleRegion = googleMap.getProjection().getVisibleRegion();
                onMapAreaChanged(visibleRegion.latLngBounds.northeast.latitude,
                                 visibleRegion.latLngBounds.northeast.longitude,
                                 visibleRegion.latLngBounds.southwest.latitude,
                                 visibleRegion.latLngBounds.southwest.longitude,
                                 zoom);
            } else {
                // An invalid zoom level: clamp it to the allowed range and zoom there
                float adjustedZoom = Math.min(mapConfig.getMaxZoom(), Math.max(zoom, mapConfig.getMinZoom()));
                // Example: with a range of 3 to 16, zoom 18 clamps to 16 and zoom 1 clamps to 3.
                // The animation fires another camera change, which then lands inside the range.
                logMessages(6, 1, "Invalid zoom: " + aCameraPosition.zoom + " [" + zoom + "]. Zooming to: " + adjustedZoom);
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(adjustedZoom));
            }
        }
    }

    /**
     * Called when the google map is long clicked
     */
    @Override
    public void onMapLongClick(LatLng aPosition) {
        logMapAction("onMapLongClick", aPosition);

        if(isLegacyDevice()) {
            // Dismiss any existing popup
            if(null != hexPopup) {
                // The old popup is hidden and cleared before a new marker is added, so only one
                // popup shows at a time.
                hexPopup.hide();
                hexPopup.clear();
            }

            // Below the marker zoom the user is asked to zoom in instead of getting a popup.
            if (getZoomLevel() >= mapConfig.getMarkerZoom()) {
                Marker currentMarker = googleMap.addMarker(hexPopup.markerOptionsFor(aPosition));
                hexPopup.showAt(currentMarker, carrierName, LegendStyle.fromKey(metric));
            } else {
                showZoomInAlert();
            }
        }
    }

    /**
     * Called when the google map is clicked
     */
    @Override
    public void onMapClick(LatLng aPosition) {
        logMapAction("onMapClick", aPosition);

        if(isLegacyDevice()) {
            // Dismiss the popup
            if(null != hexPopup) {
                hexPopup.hide();
                hexPopup.clear();
            }
        }
    }

    /**
     * Applies the given screen size to this activity by setting the map layout.
     *
     * @param aScreenSize as reported by the DisplayMetrics
     */
    @Override
    public final void applyScreenSize(int aScreenSize) {
        // Inflates the layout holding the coverage_map fragment, which moveMapTo later looks up by
        // id.
        setContentView(R.layout.coveragemap_gmv2);
        View mapView = findViewById(R.id.coverage_map);
        if(null != mapView){
            // Bring the map to the back so that it can't cover other elements of the activity
            ViewGroup parent = (ViewGroup)mapView.getParent();
            parent.removeView(mapView);
            parent.addView(mapView, 0);
        }
        super.applyScreenSize(aScreenSize);
    }

    /**
     * Enables the user location on the map and moves to it if it is known.
     */
    @Override
    public final void startLocationUpdates() {
        logMessages(2, 256, "showMyLocation() - handling current request? " + handlingLocationRequest.get() + ", m_locationClient? " + ((locationClient != null)
                    ? ("good - connected? " + locationClient.isConnected() + ", connecting? " + locationClient.isConnecting())
                    : "null"));

        if(isLegacyDevice()) {
            // Only the first call after a reset enables the layer. Repeated calls only recenter.
            if (handlingLocationRequest.compareAndSet(false, true)) {
                googleMap.setMyLocationEnabled(true);
            }

            // Move to the user's location
            collapseSearch();
        }
    }

    @Override
    public final void stopLocationUpdates() {
        // Cleared first so that isLocationAvailable and getCurrentLocation report no location from
        // this point on.
        handlingLocationRequest.set(false);
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(false);
        }
    }

    @Override
    public final boolean isLocationAvailable() {
        return handlingLocationRequest.get();
    }

    @Override
    public final double[] getCurrentLocation() {
        // Returns {latitude, longitude}, or null when updates are off or no fix has arrived yet.
        return (handlingLocationRequest.get() && myLocation != null) ? new double[] { myLocation.getLatitude(), myLocation.getLongitude() } : null;
    }

    /**
     * Initializes the map at the given position, along with the location client and request.
     */
    @Override
    protected final void moveMapTo(double latitude, double longitude, int zoomLevel) {
        logMessages(2, 1, TAG + ".initializeMap()");

        // Created lazily so that repeated calls keep the current flag value.
        if(null == handlingLocationRequest) {
            handlingLocationRequest = new AtomicBoolean(false);
        }

        if (googleMap == null) {
            // getMap() can return null. googleMap then stays null, the setup below is skipped, and
            // the next call tries again.
            googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.coverage_map)).getMap();
            if (googleMap != null) {
                // True here, because googleMap was just assigned a non-null value.
                if (isLegacyDevice()) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    googleMap.setOnMapClickListener(this);
                    googleMap.setOnMapLongClickListener(this);
                    googleMap.setOnCameraChangeListener(this);

                    UiSettings settings = googleMap.getUiSettings();
                    settings.setTiltGesturesEnabled(false);
                    settings.setRotateGesturesEnabled(false);
                    settings.setZoomControlsEnabled(false);
                    settings.setMyLocationButtonEnabled(false);

                    CameraPosition position = MapDefaults.cameraPositionFor(latitude, longitude, zoomLevel, mapConfig.getMinZoom(), mapConfig.getMaxZoom());

                    // One tile overlay and provider per activity. Later changes clear the cache
                    // instead of adding another overlay.
                    if (tileOverlay == null) {
                        tileProvider = new ZennoVexTileProvider(this);
                        tileOverlay = googleMap.addTileOverlay(new TileOverlayOptions()
                                .tileProvider(tileProvider)
                                .visible(true)
                                .zIndex(0.0f));
                    }

                    // Initialize the hex popup which will handle all info window interactions
                    if(null == hexPopup) {
                        // Starts at the initial camera target with the current metric.
                        hexPopup = new HexStatsPopup(this, position.target, LegendStyle.fromKey(metric));
                    }

                    if(null != hexPopup) {
                        googleMap.setInfoWindowAdapter(hexPopup);
                        googleMap.setOnInfoWindowClickListener(hexPopup);
                    }

                    // Move the camera to the specified position
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
                }
            }
        }

        // Create the location client if we haven't already
        if (null == locationClient) {
            locationClient = new com.google.android.gms.location.LocationClient(this, this, this);
        }

        // Create the location request if it has not been created
        if (locationRequest == null) {
            // This build's setter calls lost their arguments; these are the current map's values
            // (MapConfig.createLocationRequest).
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(102);
            locationRequest.setInterval(5000);
            locationRequest.setFastestInterval(1000);
            locationRequest.setSmallestDisplacement(50.0f);

            StringBuilder builder = new StringBuilder();
            if (locationRequest != null) {
                builder.append("LocationRequest:\n");
            } else {
                builder.append("No Location Request object");
            }

            if (locationRequest != null) {
                builder.append("Priority: " + locationRequest.getPriority());
                builder.append("\nInterval: " + locationRequest.getInterval());
                builder.append("\nFastest: " + locationRequest.getFastestInterval());
                builder.append("\nMinDist:" + locationRequest.getSmallestDisplacement());
            }
            logMessages(3, 256, builder.toString());
        }
    }

    /**
     * Called when updating a property of the map (data type/view) invalidates it's validity.
     */
    @Override
    public final void onMapInvalidated() {
        // true also refreshes a showing popup, because the underlying metric changed.
        ensureMetricPreference(true);
    }

    /**
     * Called when the data source of the map has changed (carrier) or the carrier-specific view launched from the
     * carrier picker has been dismissed.
     */
    @Override
    protected final void updateMapLayers(boolean tileSourceChanged, boolean remoteCarrierSelected) {
        logMessages(4, 1, "updateMap(" + tileSourceChanged + "," + remoteCarrierSelected + ")");

        // Nothing is reset when neither the tile source nor the remote carrier changed.
        if(tileSourceChanged || remoteCarrierSelected) {
            ensureMetricPreference(false);
        }
    }

    /**
     * Called when refreshing the map after a data source or carrier has changed, or when the data changes at a
     * basemap level to ensure that we're not serving up old tiles.
     *
     * @param isInvalidated specifies whether the underlying metric has changed, or if it's just a carrier change
     */
    private void ensureMetricPreference(boolean isInvalidated) {
        StringBuilder logMessage = new StringBuilder("refreshMapInternal(" + isInvalidated + ")");

        // Reset the tile provider and the tile overlay
        if (tileProvider != null && tileOverlay != null) {
            logMessage.append(" - cancel pending and clear the tile cache at zoom " + getZoomLevel());
            // The zoom is resynced before clearing, so regenerated tiles use the current zoom.
            tileProvider.updateZoom(getZoomLevel());
            tileOverlay.clearTileCache();

            // If the popup is currently showing, swap out the metric
            if (hexPopup != null && hexPopup.isShowing()) {
                logMessage.append(" - HexStatsPopup is showing...");
                hexPopup.update(LegendStyle.fromKey(metric), carrierName);

                // A carrier-only change just updates the popup. refresh runs only when the metric
                // itself was invalidated.
                if(isInvalidated) {
                    hexPopup.refresh();
                }
            }
        }
        logMessages(5, -1, logMessage.toString());
    }

    /**
     * Called when the location client receives a location update
     */
    @Override
    public final void onLocationChanged(Location aLocation)  {
        logMessages(3, 768, TAG + ".onLocationChanged() - location: " + aLocation);
        // Null updates keep the last known location.
        if (aLocation != null) {
            this.myLocation = aLocation;
        }
    }

    /**
     * Called when the location connection is failed
     */
    @Override
    public final void onConnectionFailed(com.google.android.gms.common.ConnectionResult aConnectionResult) {
        logMessages(3, 768, TAG + ".onConnectionFailed()");
    }

    @Override
    public boolean onSearchRequested() {
        // Search is refused when no map is available.
        return isLegacyDevice() ? super.onSearchRequested() : false;
    }

    /**
     * Returns the map bounds if the map is visible.
     * @return [North, East, South, West, Zoom]
     */
    @Override
    public final double[] getMapBounds() {
        // Null when no map is available. Otherwise returns [north, east, south, west, zoom], with
        // the zoom truncated to a whole level.
        if(isLegacyDevice()) {
            VisibleRegion visibleRegion = googleMap.getProjection().getVisibleRegion();
            int zoom = getZoomLevel();
            return new double[]{
                    visibleRegion.latLngBounds.northeast.latitude,
                    visibleRegion.latLngBounds.northeast.longitude,
                    visibleRegion.latLngBounds.southwest.latitude,
                    visibleRegion.latLngBounds.southwest.longitude,
                    zoom
            };
        }
        return null;
    }

    /**
     * Returns the map center and zoom level if the map is visible
     * @return [Latitude, Longitude, ZoomLevel]
     */
    @Override
    public final double[] getMapCenter() {
        if(isLegacyDevice()) {
            LatLng latLongCenter = googleMap.getCameraPosition().target;
            int zoom = getZoomLevel();
            return new double[]{ latLongCenter.latitude, latLongCenter.longitude, zoom };
        }
        return null;
    }

    /**
     * Gets the current zoom level from the map.
     * @return the current zoom level
     */
    @Override
    public final int getZoomLevel() {
        // -1 means no map is available. The zoom is truncated, e.g. 11.9 gives 11.
        return isLegacyDevice() ? (int) googleMap.getCameraPosition().zoom : -1;
    }

    /**
     * Centers the map on the given coordinates.
     * @param aLatitude to center the map on
     * @param aLongitude to center the map on
     */
    @Override
    public final void centerMapOn(double aLatitude, double aLongitude) {
        if(isLegacyDevice()) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(aLatitude, aLongitude)));
        }
    }

    /**
     * Centers the map on the given coordinates at zoom level 12.
     *
     * @param aLatitude of the location to center the map on.
     * @param aLongitude of the location to center the map on.
     */
    @Override
    public final void centerOnLocation(double aLatitude, double aLongitude) {
        if(isLegacyDevice()) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aLatitude, aLongitude), 12.0f));
        }
    }

    /**
     * Moves the map to the user location, if known, and logs its details.
     */
    private void collapseSearch() {
        if (handlingLocationRequest.get() && myLocation != null && isLegacyDevice()) {
            // Below zoom 12 the map zooms in to 12 while centering. At 12 or more the current zoom
            // is kept. Example: zoom 8 animates to 12, while zoom 15 only pans.
            if (getZoomLevel() < 12) {
                centerOnLocation(myLocation.getLatitude(), myLocation.getLongitude());
            } else {
                centerMapOn(myLocation.getLatitude(), myLocation.getLongitude());
            }
        }

        if (myLocation != null) {
            // The age is the current time minus the fix time, in milliseconds.
            logMessages(3, 256, "goToMyLocation() - Location @ lat: " + myLocation.getLatitude() + ", lng: " + myLocation.getLongitude(),
                    "goToMyLocation() - Location provider: " + myLocation.getProvider(),
                    "goToMyLocation() - Location accuracy: " + myLocation.getAccuracy(),
                    "goToMyLocation() - Location age: " + (System.currentTimeMillis() - myLocation.getTime()) + "ms",
                    "goToMyLocation() - Location bearing:" + myLocation.getBearing());
        } else {
            logMessages(6, -1, "goToMyLocation() - m_myLocation is null!");
        }
    }

    /**
     * Called after the location client is connected
     */
    @Override
    public final void onConnected(Bundle connectionHint) {
        logMessages(6, 768, TAG + ".onConnected()");

        if (null != locationClient) {
            locationClient.requestLocationUpdates(locationRequest, this);
        }

        if (locationClient != null) {
            // Replaces myLocation unconditionally, even with null, unlike onLocationChanged, which
            // ignores null.
            myLocation = locationClient.getLastLocation();

            // Recenters only when startLocationUpdates has already set the flag.
            if (handlingLocationRequest != null && handlingLocationRequest.get()) {
                // Move to the user's location
                collapseSearch();
            }
        }
    }

    /**
     * Called after the location client is disconnected
     */
    @Override
    public final void onDisconnected() {
        logMessages(3, 768, TAG + ".onDisconnected()");
    }

    /**
     * Checks whether the map is available; if not, shows a Google Play Services error
     * dialog or a generic failure dialog.
     * @return whether the map is available
     */
    private boolean isLegacyDevice() {
        // Returns true exactly when googleMap is non-null. When the map is null and the activity
        // is neither paused nor finishing, every call shows a dialog.
        boolean isInvalided = true;

        if (googleMap == null) {
            isInvalided = false;

            if (!paused && !isFinishing()) {
                boolean couldNotInitializeMap = false;
                if (!dialogShown) {
                    // Check the availability of the google play services
                    int errorCode = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
                    // Only a nonzero code that also yields a dialog counts as handled. Otherwise
                    // the generic dialog follows.
                    if (errorCode != 0) {
                        Dialog siBugAlong = com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(errorCode, this, 0);
                        if (null != siBugAlong) {
                            String errorName = com.google.android.gms.common.GooglePlayServicesUtil.getErrorString(errorCode);
                            logMessages(6, -1, "GooglePlayServices Error[" + errorCode + "]: " + errorName);
                            logEventWithValues("GooglePlayServicesError", errorName, Long.valueOf(errorCode));
                            siBugAlong.show();

                            // Ensures the Play Services dialog appears at most once per instance.
                            dialogShown = true;
                            couldNotInitializeMap = true;
                        }
                    }
                }

                // Could not instantiate the google map
                if (!couldNotInitializeMap) {
                    showGenericDialog(R.string.map_init_failure_dlg_title, R.string.map_init_failure_dlg_message);
                }
            }
        }
        return isInvalided;
    }

    /**
     * Utility method to log map actions
     */
    private void logMapAction(String anAction, LatLng aPosition) {
        StringBuilder build = new StringBuilder();
        build.append(anAction);
        build.append("() - @ lat: ");
        // A missing position is logged as "--".
        build.append((aPosition != null) ? (Object) Double.valueOf(aPosition.latitude) : "--");
        build.append(", lon: ");
        build.append((aPosition != null) ? (Object) Double.valueOf(aPosition.longitude) : "--");

        if (googleMap != null) {
            CameraPosition cp = googleMap.getCameraPosition();
            if (cp != null) {
                build.append(", current zoom: ");
                build.append(cp.zoom);
            }
        }

        logMessages(3, 256, build.toString());
    }
}
