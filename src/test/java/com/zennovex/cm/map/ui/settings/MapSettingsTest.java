package com.zennovex.cm.map.ui.settings;

import static com.zennovex.cm.MapTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.zennovex.R;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.cm.CoverageMapMain;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.LocalServer;
import unnamed.HexSelectionStore;
import unnamed.IntStringPair;
import unnamed.MapDefaults;

/**
 * The map settings as the map home's filter button opens them: the networks the local server holds
 * for the tiles in view, and a network and layer applied to the map's tiles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapSettingsTest {

    private LocalServer server;
    private ActivityController<CoverageMapMain> controller;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        ClientConfig config = ClientConfig.getInstance();
        String base = "http://" + server.getAddress() + "/tilesgrid/api/v3/tile/{1}/{2}/{3}";
        config.setTileImagesUrl(base + "/png/{4}/{5}", true);
        config.setTileCarriersUrl(base + "/carriers", true);
        config.setMapZoomMin(4, true);
        config.setMapZoomMax(16, true);
        freshStores();
        HexSelectionStore store = HexSelectionStore.getInstance();
        store.saveCarrierSelection(new IntStringPair(101, "Loopback Mobile"));
        store.saveMetricName("tech");
        store.saveMapType(1);
        store.saveCenterAndZoom(MapDefaults.DEFAULT_LOCATION.latitude, MapDefaults.DEFAULT_LOCATION.longitude, 13f);
        store.resetSelections(false);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** The settings as the toolbar's filter button opens them, once the screen has settled. */
    private MapSettingsFragment openSettings(CoverageMapMain activity) {
        Toolbar toolbar = activity.findViewById(R.id.cm_nav_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.map_menu_filter, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (MapSettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("settings");
    }

    @Test
    public void listsTheCarriersInViewAndAppliesOne() throws Exception {
        controller = Robolectric.buildActivity(CoverageMapMain.class).setup();
        CoverageMapMain activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> count(picture(activity), TECH) > 0);
        LatLng measured101 = measuredInView(activity, "101");
        LatLng measured102 = measuredInView(activity, "102");
        MapSettingsFragment settings = openSettings(activity);

        waitFor(() -> settings.networkPagerAdapter.getCount() == 3);
        assertEquals("Example Cellular", settings.networkPagerAdapter.getPageTitle(0));
        assertEquals("Loopback Mobile", settings.networkPagerAdapter.getPageTitle(1));
        assertEquals("Verizon", settings.networkPagerAdapter.getPageTitle(2));

        settings.mNetworkPager.setCurrentItem(0);
        settings.mLayerPager.setCurrentItem(0);
        settings.onApply();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("Example Cellular", ((TextView) activity.findViewById(R.id.map_network_name)).getText().toString());

        // The tiles are requested again for the network and layer applied: carrier 102's signal
        // tiles, where carrier 101's technology tiles were.
        waitFor(() -> count(picture(activity), SIGNAL) > 0);
        assertEquals(0, count(picture(activity), TECH));
        Point at102 = onWindow(activity, measured102);
        assertTrue(isTileColour(picture(activity).getPixel(at102.x, at102.y), SIGNAL));
        Point at101 = onWindow(activity, measured101);
        assertFalse(isTileColour(picture(activity).getPixel(at101.x, at101.y), SIGNAL));

        // a map type applied changes the map's
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        MapSettingsFragment again = openSettings(activity);
        again.mMapSatellite.setChecked(true);
        again.onApply();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(activity).getMapType());
    }

    @Test
    public void aFailedListKeepsTheSavedNetworkAndOffersARetry() throws Exception {
        server.stop();
        controller = Robolectric.buildActivity(CoverageMapMain.class).setup();
        CoverageMapMain activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        MapSettingsFragment settings = openSettings(activity);

        waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.map_settings_no_network_possible_cached),
                ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals("Retry", ((TextView) activity.findViewById(R.id.snackbar_action)).getText().toString());
        assertEquals(1, settings.networkPagerAdapter.getCount());
        assertEquals("Loopback Mobile", settings.networkPagerAdapter.getPageTitle(0));
    }
}
