package com.zennovex.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zennovex.cm.MapTestSupport.*;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.zennovex.R;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.clientmetrics.app.config.ConfigSource;
import com.zennovex.cm.test.ui.view.activity.CmMainTestActivity;
import com.zennovex.cm.ui.adjunct.helpdesk.HelpDeskActivity;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.LocalServer;
import unnamed.HexSelectionStore;
import unnamed.IntStringPair;
import unnamed.MainThreadHolder;
import unnamed.MapDefaults;
import unnamed.OpenContactUsEvent;
import unnamed.TileMath;

/**
 * The map home as the launcher opens it, with the map's tiles from the local server: the tiles in
 * view, a hex selected by a touch, the zoom clamp and my location.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverageMapMainTest {

    private LocalServer server;
    private ActivityController<CoverageMapMain> controller;
    private HexSelectionStore store;

    /**
     * The stores are process-wide singletons, so each test sets the state it starts from: the
     * tile, tile-carriers and hex-stats URLs and zoom range of the config, the accepted terms, and
     * the carrier, layer, camera and selection mode of the hex store (the tile provider reads the
     * carrier and layer).
     */
    @Before
    public void setUp() throws Exception {
        server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        ClientConfig config = ClientConfig.getInstance();
        String base = "http://" + server.getAddress() + "/tilesgrid/api/v3/";
        config.setTileImagesUrl(base + "tile/{1}/{2}/{3}/png/{4}/{5}", true);
        config.setTileCarriersUrl(base + "tile/{1}/{2}/{3}/carriers", true);
        config.setMapZoomMin(4, true);
        config.setMapZoomMax(16, true);
        ConfigSource.getInstance().setHexStatsUrl(base + "hex/perf/{1}/stats", true);
        freshStores();
        store = HexSelectionStore.getInstance();
        store.saveCarrierSelection(new IntStringPair(101, "Loopback Mobile"));
        store.saveMetricName("tech");
        store.saveCenterAndZoom(MapDefaults.DEFAULT_LOCATION.latitude, MapDefaults.DEFAULT_LOCATION.longitude, 13f);
        store.resetSelections(false);
        store.saveSelectionMode(0);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private CoverageMapMain open() {
        controller = Robolectric.buildActivity(CoverageMapMain.class).setup();
        idle(1000);
        return controller.get();
    }

    @Test
    public void openingRequestsTheTilesInViewForTheCarrierAndLayerAndDrawsThem() throws Exception {
        CoverageMapMain activity = open();

        waitFor(() -> count(picture(activity), TECH) > 0);
        // the technology layer, not the signal one
        assertEquals(0, count(picture(activity), SIGNAL));

        // a measurement of carrier 101 in view shows in its technology colour
        LatLng measured = measuredInView(activity, "101");
        Point at = onWindow(activity, measured);
        assertTrue(isTileColour(picture(activity).getPixel(at.x, at.y), TECH));
    }

    /** Taps the map at a point of its view, as a finger does; returns the point of the map. */
    private static LatLng tap(CoverageMapMain activity, float x, float y) {
        View mapView = activity.findViewById(R.id.coverage_map_view);
        LatLng touched = map(activity).getProjection().fromScreenLocation(new Point((int) x, (int) y));
        long down = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // a single tap is told from a double one after a pause
        idle(1000);
        return touched;
    }

    private static long hexOf(LatLng point) {
        return TileMath.tileXYToQuadKey(TileMath.latLonToTile(point.latitude, point.longitude));
    }

    @Test
    public void aTouchSelectsTheHexAndDrawsItsOutline() throws Exception {
        CoverageMapMain activity = open();
        View mapView = activity.findViewById(R.id.coverage_map_view);
        int[] rows = mapRows(activity);
        LatLng touched = tap(activity, mapView.getWidth() / 2f, (rows[0] + rows[1]) / 2f);

        assertEquals(1, store.getSelectionCount());
        assertTrue(store.containsSelection(hexOf(touched)));

        // the outline, in the overlay's blue, runs round the touched point
        Bitmap picture = picture(activity);
        Point centre = onWindow(activity, touched);
        int blue = 0;
        for (int py = centre.y - 60; py <= centre.y + 60; py++) {
            for (int px = centre.x - 60; px <= centre.x + 60; px++) {
                int pixel = picture.getPixel(px, py);
                if (Color.blue(pixel) > 200 && Color.red(pixel) < 120 && Color.green(pixel) < 120) {
                    blue++;
                }
            }
        }
        assertTrue(blue > 0);
    }

    @Test
    public void theHexButtonSwitchesFromSingleToMultipleSelection() {
        CoverageMapMain activity = open();
        View mapView = activity.findViewById(R.id.coverage_map_view);
        int[] rows = mapRows(activity);
        float y = (rows[0] + rows[1]) / 2f;

        // one hex at a time: a second tap moves the selection
        tap(activity, mapView.getWidth() / 4f, y);
        LatLng second = tap(activity, mapView.getWidth() / 2f, y);
        assertEquals(1, store.getSelectionCount());
        assertTrue(store.containsSelection(hexOf(second)));

        assertTrue(activity.findViewById(R.id.hex_select_fab).performClick());
        idle(1000);
        assertFalse(store.isHexMode());

        // several hexes: a third tap adds one
        LatLng third = tap(activity, mapView.getWidth() * 3f / 4f, y);
        assertEquals(2, store.getSelectionCount());
        assertTrue(store.containsSelection(hexOf(second)));
        assertTrue(store.containsSelection(hexOf(third)));
    }

    @Test
    public void theLegendOpensOnTheLayersCategories() {
        CoverageMapMain activity = open();
        View wedge = activity.findViewById(R.id.map_legend_legend_wedge);
        assertEquals(View.INVISIBLE, wedge.getVisibility());

        assertTrue(activity.findViewById(R.id.map_legend_toggle).performClick());
        // the wedge shows once its scale animation has ended
        idle(1000);
        assertEquals(View.VISIBLE, wedge.getVisibility());

        ViewGroup legend = activity.findViewById(R.id.map_embedded_legend);
        String[] labels = activity.getResources().getStringArray(R.array.legend_values_tech);
        assertEquals(labels.length, legend.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            TextView label = legend.getChildAt(i).findViewById(android.R.id.text1);
            assertEquals(labels[i], label.getText().toString());
        }
    }

    @Test
    public void theSpeedTestAndTheHelpDeskOpenFromHere() {
        CoverageMapMain activity = open();
        Toolbar toolbar = activity.findViewById(R.id.cm_nav_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.map_menu_test, 0);
        idle(1000);
        assertEquals(CmMainTestActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the support screen asks for the help desk on the bus
        MainThreadHolder.getInstance().dispatchResult(new OpenContactUsEvent());
        idle(1000);
        assertEquals(HelpDeskActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraIdleClampsTheZoomToTheConfiguredRange() {
        CoverageMapMain activity = open();
        GoogleMap map = map(activity);

        map.moveCamera(CameraUpdateFactory.zoomTo(19f));
        idle(1000);
        assertEquals(16f, map.getCameraPosition().zoom, 0f);
        assertEquals(16f, store.getZoomLevel(), 0f);

        map.moveCamera(CameraUpdateFactory.zoomTo(2.5f));
        idle(1000);
        assertEquals(4f, map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void myLocationAsksForThePermissionAndCentresOnTheFix() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(47.6205);
        fix.setLongitude(-122.2010);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);

        CoverageMapMain activity = open();
        Toolbar toolbar = activity.findViewById(R.id.cm_nav_toolbar);
        // the screen's menu handler answers false even for the items it handles
        toolbar.getMenu().performIdentifierAction(R.id.map_menu_my_loc, 0);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[1]);
        assertFalse(map(activity).isMyLocationEnabled());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(42, asked,
                new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
        idle(1000);

        LatLng target = map(activity).getCameraPosition().target;
        assertEquals(fix.getLatitude(), target.latitude, 1e-6);
        assertEquals(fix.getLongitude(), target.longitude, 1e-6);
        assertTrue(map(activity).isMyLocationEnabled());
    }
}
