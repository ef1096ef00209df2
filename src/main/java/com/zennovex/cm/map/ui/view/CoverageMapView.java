/*
 * A FrameLayout that hosts a map fragment, draws a tile overlay and hex outlines, tracks device
 * location through a GoogleApiClient, and forwards touches and camera changes to a HexMapPresenter
 * held in snapshotController. onAttachedToWindow connects the client and requests the map
 * asynchronously; onMapReady installs the tile overlay and presenter and only then sets mapReady,
 * which gates touch handling. When the camera goes idle, the zoom is clamped to the configured
 * range, the tile provider and presenter get the new zoom and bounds, and hex visibility is
 * toggled at zoom 12. onDetachedFromWindow reverses the attach work, and debug text and circles
 * appear only when logging is enabled.
 */
package com.zennovex.cm.map.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.map.ui.snapshot.EmptySnapshotEvent;
import com.zennovex.cm.ui.base.activity.RootCompatActivity;

import unnamed.FlagHolder2;
import unnamed.HexMapPresenter;
import unnamed.LocationPoint;
import unnamed.MainThreadHolder;
import unnamed.MapCameraListener;
import unnamed.MapConfig;
import unnamed.MapListener;
import unnamed.MapModel;
import unnamed.MapView;
import unnamed.AnalyticsTracker;
import unnamed.GoogleApiClientFactory;
import unnamed.LocationCallbacks;
import unnamed.Pair3;
import unnamed.PermissionUtils;
import unnamed.PolylineOverlay;
import unnamed.ZennoVexTileProvider;
import com.squareup.otto.Subscribe;
import unnamed.TileMath;
import unnamed.TileVertices;
import unnamed.ValueHolder3;

public class CoverageMapView extends FrameLayout implements MapModel, MapListener, LocationCallbacks, OnMapReadyCallback {

    private final static String logTag = CoverageMapView.class.getSimpleName();
    /**
     * Created in initDefaults as a PolylineOverlay; receives every hex edge segment, visibility
     * changes and clears.
     */
    private MapCameraListener hexLayer;

    private boolean connecting;

    private GoogleMap map;
    /**
     * Null until onMapReady creates it together with tileOverlay; refreshTiles needs both.
     */
    private ZennoVexTileProvider tileProvider;

    private TileOverlay tileOverlay;
    /**
     * Created in onMapReady; the touch, click and camera callbacks dereference it, so they depend
     * on the map being ready.
     */
    private MapView snapshotController;

    /**
     * Debug circle marking the last tapped hex, kept so the next tap can remove it first.
     */
    Circle selectedCircle = null;

    private GoogleApiClient apiClient;

    private Location location;
    private LocationRequest locationRequest;

    private TextView debugInfoView;
    private TextView hexIdView;

    private boolean mapReady;
    /**
     * Set when getMapAsync has been called, so onWindowFocusChanged does not request the map a
     * second time; reset on detach.
     */
    private boolean mapRequested;
    /**
     * Set on touch down and cleared by camera moves, clicks and long clicks, so a press that
     * panned the map or was handled as a click does not also count as a long press on release.
     */
    private boolean touchActive;
    /**
     * Remembers the last state so hexLayer is only told when visibility actually changes.
     */
    private boolean hexesVisible;
    private boolean autoCenterEnabled;
    private boolean debugEnabled;

    /**
     * Holds the down timestamp, then is overwritten on release with the elapsed press duration.
     */
    private long touchDownTime;

    /**
     * These three stay 0 until setZoomRange is called.
     */
    private int minZoom;
    private int maxZoom;
    private int defaultZoom;

    private AnalyticsTracker tracker;

    public CoverageMapView(Context context) {
        super(context);
        initDefaults();
    }

    public CoverageMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public CoverageMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CoverageMapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDefaults();
    }

    /**
     * Every constructor calls this, so the hex layer exists before any callback can reach it.
     */
    private void initDefaults() {
        hexesVisible = true;
        autoCenterEnabled = false;
        debugEnabled = false;
        hexLayer = new PolylineOverlay();
    }

    /**
     * Only coarse location permission is checked; without it the call does nothing. The map must
     * already be non-null.
     */
    @SuppressLint("MissingPermission")
    private void setMyLocationEnabled_Safe(boolean enabled){
        boolean hasPermission = PermissionUtils.hasPermission(RootApplication.getInstance().getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION");
        if (hasPermission)
            map.setMyLocationEnabled(enabled);
    }

    @Override
    public void setZoomRange(int minZoom, int maxZoom, int defaultZoom) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.defaultZoom = defaultZoom;
    }

    @Override
    public boolean isInVisibleArea(double southLatitude, double westLongitude) {
        // Null before the map is ready, in which case the point is reported as not visible.
        double[] mapArea = getVisibleMapArea();
        boolean retVal = false;

        if (mapArea != null && mapArea.length == 5) {
            // Taking min and max makes the test independent of corner order. For example, with NE
            // (52.5, 13.5) and SW (52.4, 13.3), the point (52.45, 13.4) falls inside both ranges.
            double latOne = Math.min(mapArea[0], mapArea[2]);
            double latTwo = Math.max(mapArea[0], mapArea[2]);

            double lonOne = Math.min(mapArea[1], mapArea[3]);
            double lonTwo = Math.max(mapArea[1], mapArea[3]);

            if (southLatitude >= latOne && southLatitude <= latTwo && westLongitude >= lonOne && westLongitude <= lonTwo) {
                retVal = true;
            }
        }

        return retVal;
    }

    @Override
    public void hideMyLocation() {
        setMyLocationEnabled_Safe(false);
    }

    void setAllHexesVisible(boolean visible) {
        hexLayer.onStateChange(visible);
    }

    /**
     * Uses the fractional zoom. For example, moving from 12.3 to 11.5 flips hexesVisible to false
     * and hides the hexes once; a further move to 10 sends nothing.
     */
    void setHexVisiblePerZoomLevel() {
        boolean lastHexVisibilityState = hexesVisible;

        hexesVisible = map.getCameraPosition().zoom >= 12.0f;

        if (lastHexVisibilityState != hexesVisible)
            setAllHexesVisible(hexesVisible);
    }

    @Override
    public void showMyLocation() {
        setMyLocationEnabled_Safe(true);
        // turn the location layer off again after 10 seconds
        postDelayed(new MapViewRunnable(this), 10000);

        // Centering happens right away; only the location layer is turned off later by
        // MapViewRunnable.
        centerOnLocation();
    }

    /**
     * A cached location is preferred. The last known location is fetched only when none is cached
     * and the client is connected. If the map is zoomed out below defaultZoom it zooms in to it,
     * otherwise it just pans and keeps the user's zoom: with defaultZoom 14, zoom 10 becomes 14
     * and zoom 16 stays 16. A SecurityException leaves the camera where it is.
     */
    public void centerOnLocation() {
        try {
            // could be null, could be out of date...
            if (location == null && null != apiClient && apiClient.isConnected()) {
                location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            }

            if (location != null) {
                if (getZoomLevel() < defaultZoom) {
                    animateOrZoomTo(location.getLatitude(), location.getLongitude(), defaultZoom, true);
                } else {
                    animateOrMoveTo(location.getLatitude(), location.getLongitude(), true);
                }

                if (RootApplication.isLoggingEnabled())
                    showLocationInfo(location);
            }
        } catch (SecurityException ex) {
        }
    }

    /**
     * Until mapReady is true, every event goes straight to the superclass.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mapReady) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchActive = true;

                // A 24dp margin, doubled at the top. For example, at density 2 this gives 48px on
                // the left, right and bottom and 96px at the top.
                final float delta = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());

                if (event.getX() < delta || event.getX() > getMeasuredWidth() - delta
                    || event.getY() < delta * 2 || event.getY() > getMeasuredHeight() - delta) {

                    // Consuming the event here keeps border presses from reaching the map at all,
                    // although touchActive is already set.
                    return true;
                }

                Point coords = new Point((int) event.getX(), (int) event.getY());
                LatLng angle = map.getProjection().fromScreenLocation(coords);

                // Drops a marker at the pressed position immediately; onCameraMoveStarted and
                // onMapLongClick clear these markers.
                snapshotController.addMarker(angle.latitude, angle.longitude);
                touchDownTime = System.currentTimeMillis();
            } else if (MotionEvent.ACTION_UP == event.getAction() && touchActive) {
                // presses of 300ms or less are ignored, longer ones pass
                // the touched location on to the presenter

                touchDownTime = System.currentTimeMillis() - touchDownTime;

                // The release position, not the press position, is converted and sent to the
                // presenter.
                if (touchDownTime > 300 && touchActive) {
                    Point coords = new Point((int) event.getX(), (int) event.getY());
                    LatLng angle = map.getProjection().fromScreenLocation(coords);

                    snapshotController.moveCamera(angle.latitude, angle.longitude);
                }
            }
        }

        // Every event except the consumed border presses still reaches the map, so panning and
        // clicks keep working.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Does nothing before the map is ready; the same applies to animateOrMoveTo.
     */
    @Override
    public void animateOrZoomTo(double latitude, double longitude, float zoomLevel, boolean animate) {
        if (null != map) {
            if (animate) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoomLevel));
            }
            else {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoomLevel));
            }
        }
    }

    public void animateOrMoveTo(double latitude, double longitude, boolean animate) {
        if (null != map) {
            if (animate) {
                map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
            }
        }
    }

    /**
     * The hex id is the quad key of the tile that contains the location, and the first and second
     * values returned by tileBoundsOf are shown and drawn as the hex centroid. The raw coordinates
     * printed come from the field, and callers pass that same field. Requires the debug views
     * inflated in onAttachedToWindow.
     */
    private void showLocationInfo(Location location) {
        if (null != hexIdView && null != location) {
            long hexId = TileMath.tileXYToQuadKey(TileMath.latLonToTile(location.getLatitude(), location.getLongitude()));

            Pair3 pair = TileMath.tileBoundsOf(location.getLatitude(), location.getLongitude());
            // finally put it on screen
            String message = "HexId: " + hexId + "\n"
                + "Raw coords:" + "\n"
                    + "\tLat [" + this.location.getLatitude() + "]" + "\n"
                    + "\tLon [" + this.location.getLongitude()
                + "\n"
                + "Hex centroid:" + "\n"
                    + "\tLat [" + pair.first + "]" + "\n"
                    + "\tLon [" + pair.second + "]";

            hexIdView.setText(message);

            // Cast because Pair3 holds boxed values. The zIndex of 5 keeps the circle above the
            // tile overlay at 0.
            map.addCircle(new CircleOptions()
                .center(new LatLng((Double)pair.first, (Double)pair.second)).radius(10)
                .strokeWidth(4.0f).strokeColor(Color.rgb(255, 25, 25))
                .fillColor(Color.rgb(50, 255, 25)).visible(true).zIndex(5.0f));
        }
    }

    /**
     * Same calculation as showLocationInfo, but for a tapped point, and the circle is remembered
     * in selectedCircle.
     */
    private void showTappedHexInfo(LatLng location) {
        if (hexIdView != null && location != null) {
            long hexId = TileMath.tileXYToQuadKey(TileMath.latLonToTile(location.latitude, location.longitude));

            final Pair3 pair = TileMath.tileBoundsOf(location.latitude, location.longitude);

            // finally put it on screen
            String message = "HexId: " + hexId + "\n"
                + "Raw coords:" + "\n"
                    + "\tLat [" + location.latitude + "]" + "\n"
                    + "\tLon [" + location.longitude
                + "\n"
                + "Hex centroid:" + "\n"
                    + "\tLat [" + pair.first + "]" + "\n"
                    + "\tLon [" + pair.second + "]";

            hexIdView.setText(message);

            // replace the circle of the previously tapped hex
            if (selectedCircle != null) {
                selectedCircle.remove();
            }

            selectedCircle = map.addCircle(new CircleOptions()
                .center(new LatLng((Double)pair.first, (Double)pair.second)).radius(10)
                .strokeWidth(4.0f).strokeColor(Color.rgb(255, 255, 255))
                .fillColor(Color.rgb(50, 25, 255)).visible(true).zIndex(5.0f));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binding and bus registration come first so views and event handlers are ready before any
        // async callback arrives.
        ButterKnife.bind(this);
        MainThreadHolder.getInstance().register(this);

        // The client is nulled on detach, so each attach builds and connects a fresh one.
        if (null == apiClient)
            apiClient = GoogleApiClientFactory.buildApiClient(this);

        apiClient.connect();

        if (null == locationRequest)
            locationRequest = MapConfig.createLocationRequest();

        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int gpsavailable = availability.isGooglePlayServicesAvailable(getContext().getApplicationContext());
        // getErrorDialog returns null when Play Services is usable. In that case the map is
        // requested; otherwise the map fragment is hidden, the dialog is shown, and the request is
        // retried from onWindowFocusChanged. The context must be a RootCompatActivity hosting the
        // coverage_map fragment.
        Dialog dialog = availability.getErrorDialog(
            (RootCompatActivity) getContext(), gpsavailable, 0);
        if (dialog != null) {
            SupportMapFragment supportMapFragment = (SupportMapFragment)((FragmentActivity) getContext())
                .getSupportFragmentManager().findFragmentById(R.id.coverage_map);
            supportMapFragment.getView().setVisibility(View.INVISIBLE);
            dialog.show();
        } else {
            SupportMapFragment supportMapFragment = (SupportMapFragment)((FragmentActivity) getContext())
                .getSupportFragmentManager().findFragmentById(R.id.coverage_map);
            mapRequested = true;
            supportMapFragment.getMapAsync(this);
        }

        tracker = new AnalyticsTracker(EasyTracker.getInstance(getContext()));
        // Sets the analytics screen-name field, which is removed again on detach.
        tracker.set("&cd", getContext().getString(R.string.com_zennovex_cm_map_ui_view_CoverageMapView));

        if (RootApplication.isLoggingEnabled()) {
            // A ViewStub leaves the hierarchy once inflated, so on a later attach findViewById
            // returns null. The resulting exception is caught, and the debug views from the first
            // inflation stay in use.
            try {
                ViewStub stub = (ViewStub)findViewById(R.id.coveragemap_debug_stub);
                View inflated = stub.inflate();

                debugInfoView = (TextView)inflated.findViewById(R.id.coveragemap_debug_info);
                hexIdView = (TextView)inflated.findViewById(R.id.coveragemap_hexid);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
        connecting = false;
    }

    /**
     * Undoes onAttachedToWindow. It clears the location layer, hexes and map, stops location
     * updates, and disconnects and nulls the client so the next attach starts fresh. It then
     * unregisters from the bus and ends with the presenter's onStart.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (null != map) {
            setMyLocationEnabled_Safe(false);
            hexLayer.onActivate();
            map.clear();
        }

        if (null != apiClient) {
            // Detaches this view from the client's callbacks before disconnecting, so no
            // connection events reach a detached view.
            apiClient.unregisterConnectionCallbacks((GoogleApiClient.ConnectionCallbacks)this);
            apiClient.unregisterConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener)this);

            // Removing updates needs a connected client; the SecurityException is swallowed like
            // the other location calls.
            if (apiClient.isConnected()) {
                try {
                    LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
                } catch (SecurityException ex) {

                }
            }

            apiClient.disconnect();
            apiClient = null;
        }

        MainThreadHolder.getInstance().unregister(this);

        if (mapReady)
            snapshotController.onStart();

        // Assumes onAttachedToWindow ran and created the tracker.
        tracker.remove("&cd");

        // Also cancels a pending MapViewRunnable from showMyLocation, so it cannot run against a
        // detached view.
        getHandler().removeCallbacksAndMessages(null);

        mapRequested = false;

        super.onDetachedFromWindow();
    }

    @Override
    public boolean isMyLocationEnabled() {
        return null != map ? map.isMyLocationEnabled() : false;
    }

    /**
     * The zoom is truncated before the range check. For example, with a range of 3 to 17, zoom
     * 18.4 becomes 18 and is animated back to 17, and 2.5 becomes 2 and goes to 3. A zoom of 17.6
     * truncates to 17 and counts as in range. Only an in-range zoom updates the tiles, the
     * presenter and hex visibility.
     */
    @Override
    public void onCameraIdle() {
        int cameraZoom = (int)map.getCameraPosition().zoom;

        // We could be outside the min/max zoom range so
        // zoom to the bounds

        if (cameraZoom < minZoom || cameraZoom > maxZoom) {
            cameraZoom = Math.min(maxZoom, Math.max(cameraZoom, minZoom));

            Float zoomTo = Integer.valueOf(cameraZoom).floatValue();
            map.animateCamera(CameraUpdateFactory.zoomTo(zoomTo));
        }
        else {
            CameraPosition cameraPosition = map.getCameraPosition();

            // Tell the tile provider about the new zoom level
            if (null != tileProvider)
                this.tileProvider.updateZoom((int) cameraPosition.zoom);

            // pass the camera center, the visible bounds and the zoom level to the presenter
            LatLng la = cameraPosition.target;
            VisibleRegion vr = map.getProjection().getVisibleRegion();

            // The presenter gets the visible bounds, the center and the untruncated zoom.
            snapshotController.moveCameraToBounds(vr.latLngBounds, la.latitude, la.longitude, cameraPosition.zoom);

            if (debugInfoView != null) {
                debugInfoView.setText(String.format("Zoom:\n%.1f", cameraPosition.zoom));
            }

            setHexVisiblePerZoomLevel();
        }
    }

    @Override
    public void onCameraMove() {
    }

    /**
     * Draws the hexagon as six edges in two chains from vertex 1 to vertex 4 (1-2-3-4 and
     * 1-6-5-4), so together they close the outline. onHexOutlineIdle sends the same six edges
     * through onCameraIdle.
     */
    @Override
    public void onHexOutlineMove(TileVertices bounds, long updateGUID) {
        hexLayer.onCameraMove(map, bounds.lat1, bounds.lon1, bounds.lat2, bounds.lon2);
        hexLayer.onCameraMove(map, bounds.lat1, bounds.lon1, bounds.lat6, bounds.lon6);

        hexLayer.onCameraMove(map, bounds.lat2, bounds.lon2, bounds.lat3, bounds.lon3);
        hexLayer.onCameraMove(map, bounds.lat6, bounds.lon6, bounds.lat5, bounds.lon5);

        hexLayer.onCameraMove(map, bounds.lat3, bounds.lon3, bounds.lat4, bounds.lon4);
        hexLayer.onCameraMove(map, bounds.lat5, bounds.lon5, bounds.lat4, bounds.lon4);
    }

    @Override
    public void onHexOutlineIdle(TileVertices bounds, long updateGUID) {
        hexLayer.onCameraIdle(map, bounds.lat1, bounds.lon1, bounds.lat2, bounds.lon2);
        hexLayer.onCameraIdle(map, bounds.lat1, bounds.lon1, bounds.lat6, bounds.lon6);

        hexLayer.onCameraIdle(map, bounds.lat2, bounds.lon2, bounds.lat3, bounds.lon3);
        hexLayer.onCameraIdle(map, bounds.lat6, bounds.lon6, bounds.lat5, bounds.lon5);

        hexLayer.onCameraIdle(map, bounds.lat3, bounds.lon3, bounds.lat4, bounds.lon4);
        hexLayer.onCameraIdle(map, bounds.lat5, bounds.lon5, bounds.lat4, bounds.lon4);
    }

    @Override
    public void clearHexes() {
        // Also used on detach to drop all hex outlines before the map is cleared.
        hexLayer.onActivate();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Needs tileOverlay and tileProvider from onMapReady, which calls this once right after
     * creating them.
     */
    @Override
    public void refreshTiles() {
        // clear the cached tiles
        tileOverlay.clearTileCache();
        // pass the current zoom level to the tile provider
        int zoom = (int)map.getCameraPosition().zoom;
        tileProvider.updateZoom(zoom);
    }

    /**
     * Starts updates with the request built in onAttachedToWindow and seeds the cached location.
     * Without location permission, neither happens.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (null != apiClient) {
            connecting = true;

            try {
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, this.locationRequest, this);
                location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            } catch (SecurityException ex) {

            }
        }
    }

    /**
     * Any camera movement cancels a pending long press and removes the press markers.
     */
    @Override
    public void onCameraMoveStarted(int reason) {
        touchActive = false;
        snapshotController.clearMarkers();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored even when null, so a null update clears the cached location used by
        // centerOnLocation and getMyLocation.
        this.location = location;
        if (location != null) {
            if (RootApplication.isLoggingEnabled())
                showLocationInfo(this.location);
        }
    }

    /**
     * A tap cancels the long-press path, then sends the tapped point to the presenter directly.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        touchActive = false;

        snapshotController.moveCamera(latLng.latitude, latLng.longitude);

        if (RootApplication.isLoggingEnabled())
            showTappedHexInfo(latLng);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        touchActive = false;
        snapshotController.clearMarkers();
    }

    @Subscribe
    public void onMapSnapshotIsNeeded(EmptySnapshotEvent event) {

    }

    /**
     * The order matters. The tile overlay and provider must exist before refreshTiles, and
     * mapReady is set last so dispatchTouchEvent never reaches a null presenter.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        MapConfig.configureMap(this.map, this);
        this.tileProvider = new ZennoVexTileProvider(getContext().getApplicationContext());
        this.tileOverlay = this.map.addTileOverlay(new TileOverlayOptions()
            .tileProvider(tileProvider)
            .visible(true).zIndex(0.0f));
        this.refreshTiles();

        snapshotController = new HexMapPresenter();
        snapshotController.onUpdate(this);

        mapReady = true;
    }

    @Subscribe
    public void onNoTilesDownloaded(FlagHolder2 flag) {

    }

    /**
     * Jumps to the selected point at defaultZoom, whatever the current zoom is; ignored before the
     * map is ready.
     */
    @Subscribe
    public void onQueryItemSelectedEvent(ValueHolder3 location) {
        if (null != this.map) {
            LocationPoint point = location.getValue();

            LatLng newLocation = new LatLng(point.getLatitude(), point.getLongitude());
            CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(newLocation, defaultZoom);

            this.map.animateCamera(camera);
        }
    }

    /**
     * Returns {latitude, longitude}, or null while no location is known.
     */
    @Override
    public double[] getMyLocation() {
        double[] point = null;

        if (null != location) {
            point = new double[2];
            point[0] = location.getLatitude();
            point[1] = location.getLongitude();
        }

        return point;
    }

    /**
     * Returns {latitude, longitude, zoom}, or null before the map is ready.
     */
    public double[] getMapCenter() {
        double[] array = null;

        if (null != map) {
            array = new double[3];
            LatLng target = map.getCameraPosition().target;
            array[0] = target.latitude;
            array[1] = target.longitude;
            array[2] = getZoomLevel();
        }

        return array;
    }

    /**
     * @return float, the current map model's zoom level
     */
    public float getZoomLevel() {
        return map != null ? map.getCameraPosition().zoom : -1;
    }

    @Override
    public void setMapType(int mapType) {
        if (map != null && mapType != map.getMapType()) {
            map.setMapType(mapType);
        }
    }

    /**
     * Returns {neLat, neLon, swLat, swLon, truncated zoom}, or null before the map is ready.
     * isInVisibleArea depends on this length of 5.
     */
    public double[] getVisibleMapArea() {
        double[] mapArea = null;

        if (map != null) {
            VisibleRegion vr = map.getProjection().getVisibleRegion();
            int zoom = (int)map.getCameraPosition().zoom;

            mapArea = new double[5];
            LatLngBounds regionBounds = vr.latLngBounds;
            mapArea[0] = regionBounds.northeast.latitude;
            mapArea[1] = regionBounds.northeast.longitude;
            mapArea[2] = regionBounds.southwest.latitude;
            mapArea[3] = regionBounds.southwest.longitude;

            mapArea[4] = zoom;
        }

        return mapArea;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Retries the map request when focus returns after the attach-time check failed, for
            // example after the Play Services dialog closes. If services are still unavailable,
            // the error is logged and the activity is finished.
            if (!mapReady && !mapRequested) {
                GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
                int gpsavailable = availability.isGooglePlayServicesAvailable(getContext().getApplicationContext());
                Dialog dialog = availability.getErrorDialog(
                    (RootCompatActivity) getContext(), gpsavailable, 0);
                if (dialog != null) {
                    String error = availability.getErrorString(gpsavailable);
                    Log.e(logTag, "GooglePlayServices : connection-error : " + error);

                    SupportMapFragment supportMapFragment =(SupportMapFragment) ((FragmentActivity) getContext())
                        .getSupportFragmentManager().findFragmentById(R.id.coverage_map);
                    supportMapFragment.getView().setVisibility(View.INVISIBLE);

                    ((RootCompatActivity) getContext()).finish();
                } else {
                    SupportMapFragment supportMapFragment =(SupportMapFragment) ((FragmentActivity) getContext())
                        .getSupportFragmentManager().findFragmentById(R.id.coverage_map);
                    supportMapFragment.getView().setVisibility(View.VISIBLE);
                    mapRequested = true;
                    supportMapFragment.getMapAsync(this);
                }
            }
        } else if (map != null) {
            setMyLocationEnabled_Safe(false);
        }
    }
}
