package com.zennovex.cm.map.ui.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.zennovex.R;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.clientmetrics.app.config.ConfigSource;
import com.zennovex.cm.CoverageMapMain;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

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
        config.setAppVersion(base + "tile/{1}/{2}/{3}/png/{4}/{5}", true);
        config.setOsVersion(base + "tile/{1}/{2}/{3}/carriers", true);
        config.setSampleRate(4, true);
        config.setSampleInterval(16, true);
        ConfigSource.getInstance().setHexStatsUrl(base + "hex/perf/{1}/stats", true);
        RenderCache.cache.evictAll();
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

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    /** A hex selected as the map's presenter selects one, and the state it posts. */
    private void select(double lat, double lon) {
        long hexId = new QuadKeyEncoder().encode(new LatLng(lat, lon));
        store.addSelection(hexId, lat, lon);
        MainThreadHolder.getInstance().dispatchResult(new StatusHolder(1));
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    @Test
    public void aMeasuredHexShowsItsStatsInThePeekAndTabs() throws Exception {
        select(MEASURED.latitude, MEASURED.longitude);
        waitFor(() -> text(R.id.call_performance_value).equals("-76 dBm"));
        assertEquals("5G", text(R.id.tech_value));
        ViewPager tabs = controller.get().findViewById(R.id.map_stats_viewpager);
        assertEquals(3, tabs.getAdapter().getCount());
        // The signal tab lists the carrier the hex holds.
        View signalPage = tabs.getChildAt(0);
        waitFor(() -> ((TextView) signalPage.findViewById(R.id.network_name)) != null);
        assertEquals("Loopback Mobile", ((TextView) signalPage.findViewById(R.id.network_name)).getText().toString());
    }

    @Test
    public void aHexWithNoDataShowsTheEmptyState() throws Exception {
        select(10.0, 10.0);
        waitFor(() -> text(R.id.call_performance_value).equals(
                controller.get().getString(R.string.stats_no_dbm)));
        assertEquals(View.GONE, controller.get().findViewById(R.id.detailed_stats_view_layout).getVisibility());
    }

    @Test
    public void aFailedRequestShowsTheErrorState() throws Exception {
        server.stop();
        select(MEASURED.latitude, MEASURED.longitude);
        waitFor(() -> controller.get().findViewById(R.id.error_prompt_view).getVisibility() == View.VISIBLE);
        assertTrue(text(R.id.error_prompt_text).length() > 0);
    }
}
