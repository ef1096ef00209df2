package com.zennovex.cm.map.ui.stats;

import static com.zennovex.cm.MapTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.zennovex.R;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.clientmetrics.app.config.ConfigSource;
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

import stubserver.LocalServer;
import unnamed.HexSelectionStore;
import unnamed.IntStringPair;
import unnamed.MainThreadHolder;
import unnamed.MapDefaults;
import unnamed.QuadKeyEncoder;
import unnamed.RenderCache;
import unnamed.StatusHolder;

/**
 * The map home's statistics sheet for the selected hexes, from the local server: the peek and the
 * tabs for a measured hex, the empty state for a hex with no data, the error state when the
 * request fails.
 */
@RunWith(RobolectricTestRunner.class)
public class HexStatsSheetTest {

    /** The first measurement of measurements.txt: carrier 101 on 5G, -76 dBm, 26.3 Mbps down. */
    private static final LatLng MEASURED = new LatLng(47.61713, -122.16547);

    private LocalServer server;
    private ActivityController<CoverageMapMain> controller;
    private HexSelectionStore store;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        String base = "http://" + server.getAddress() + "/tilesgrid/api/v3/";
        ClientConfig config = ClientConfig.getInstance();
        config.setTileImagesUrl(base + "tile/{1}/{2}/{3}/png/{4}/{5}", true);
        config.setTileCarriersUrl(base + "tile/{1}/{2}/{3}/carriers", true);
        config.setMapZoomMin(4, true);
        config.setMapZoomMax(16, true);
        ConfigSource.getInstance().setHexStatsUrl(base + "hex/perf/{1}/stats", true);
        RenderCache.cache.evictAll();
        freshStores();
        store = HexSelectionStore.getInstance();
        store.saveCarrierSelection(new IntStringPair(101, "Loopback Mobile"));
        store.saveMetricName("sig");
        store.saveCenterAndZoom(MEASURED.latitude, MEASURED.longitude, 15f);
        store.resetSelections(false);
        controller = Robolectric.buildActivity(CoverageMapMain.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** A hex selected as the map's presenter selects one: the pending state posted, then the hex added. */
    private void select(double lat, double lon) {
        long hexId = new QuadKeyEncoder().encode(new LatLng(lat, lon));
        MainThreadHolder.getInstance().dispatchResult(new StatusHolder(1));
        store.addSelection(hexId, lat, lon);
    }

    private String text(int id) {
        return text(controller.get().getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The value a tab's list shows beside a network, or null where it lists none of that name. */
    private static String valueOf(View page, String network) {
        ViewGroup list = page.findViewById(R.id.map_stat_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.network_name);
            if (name != null && name.getText().toString().equals(network)) {
                return text(list.getChildAt(i), R.id.signal_layer_value);
            }
        }
        return null;
    }

    @Test
    public void aMeasuredHexShowsItsStatsInThePeekAndTabs() throws Exception {
        select(MEASURED.latitude, MEASURED.longitude);
        waitFor(() -> text(R.id.call_performance_value).equals("-76 dBm"));
        ViewPager tabs = controller.get().findViewById(R.id.map_stats_viewpager);
        assertEquals(3, tabs.getAdapter().getCount());
        // The tabs list each carrier the hex holds (101 and 102 were measured there): the signal
        // tab its mean signal, the technology tab its best technology.
        waitFor(() -> tabs.getChildCount() == 3 && valueOf(tabs.getChildAt(2), "Loopback Mobile") != null);
        assertEquals("-76", valueOf(tabs.getChildAt(0), "Loopback Mobile"));
        assertEquals("-83", valueOf(tabs.getChildAt(0), "Example Cellular"));
        assertEquals("5G", valueOf(tabs.getChildAt(2), "Loopback Mobile"));
        assertEquals("LTE", valueOf(tabs.getChildAt(2), "Example Cellular"));
    }

    @Test
    public void aHexWithNoDataShowsTheEmptyState() throws Exception {
        select(10.0, 10.0);
        // the layer's metric in its no-data state, not a prompt
        waitFor(() -> text(R.id.call_stat_sub_text).equals("0 data points"));
        assertEquals(controller.get().getString(R.string.stats_no_dbm), text(R.id.call_performance_value));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.selected_hex_call_stat_view).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.error_prompt_view).getVisibility());
    }

    @Test
    public void aFailedRequestShowsTheErrorState() throws Exception {
        server.stop();
        select(MEASURED.latitude, MEASURED.longitude);
        waitFor(() -> controller.get().findViewById(R.id.error_prompt_view).getVisibility() == View.VISIBLE);
        assertTrue(text(R.id.error_prompt_text).length() > 0);
    }
}
