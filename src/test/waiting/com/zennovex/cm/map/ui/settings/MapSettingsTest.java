package com.zennovex.cm.map.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.clientmetrics.app.config.ClientConfig;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.LocalServer;
import unnamed.HexSelectionStore;
import unnamed.IntStringPair;
import unnamed.MapDefaults;

/**
 * The map settings as the map home's filter button opens them: the networks the local server holds
 * for the tiles in view, and a network applied.
 */
@RunWith(RobolectricTestRunner.class)
public class MapSettingsTest {

    private LocalServer server;
    private ActivityController<CoverageMapMain> controller;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        ClientConfig config = ClientConfig.getInstance();
        String base = "http://" + server.getAddress() + "/tilesgrid/api/v3/tile/{1}/{2}/{3}";
        config.setAppVersion(base + "/png/{4}/{5}", true);
        config.setOsVersion(base + "/carriers", true);
        config.setSampleRate(4, true);
        config.setSampleInterval(16, true);
        Context app = RuntimeEnvironment.getApplication();
        HexSelectionStore store = HexSelectionStore.getInstance();
        store.saveCarrierSelection(new IntStringPair(101, "Loopback Mobile"));
        store.saveMetricName("tech");
        store.saveCenterAndZoom(MapDefaults.DEFAULT_LOCATION.latitude, MapDefaults.DEFAULT_LOCATION.longitude, 13f);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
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

    @Test
    public void listsTheCarriersInViewAndAppliesOne() throws Exception {
        controller = Robolectric.buildActivity(CoverageMapMain.class).setup();
        CoverageMapMain activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.map_menu_filter));
        shadowOf(Looper.getMainLooper()).idle();
        MapSettingsFragment settings = (MapSettingsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("settings");

        waitFor(() -> settings.networkPagerAdapter.getCount() == 2);
        assertEquals("Example Cellular", settings.networkPagerAdapter.getPageTitle(0));
        assertEquals("Loopback Mobile", settings.networkPagerAdapter.getPageTitle(1));

        settings.mNetworkPager.setCurrentItem(0);
        settings.mLayerPager.setCurrentItem(0);
        settings.onApply();
        shadowOf(Looper.getMainLooper()).idle();

        // The tile provider reads the carrier and layer the settings saved.
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("102", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(app.getString(R.string.carrier_id_preference), null));
        assertEquals("sig", HexSelectionStore.getInstance().getMetricKey());
        assertEquals("Example Cellular", ((TextView) activity.findViewById(R.id.map_network_name)).getText().toString());
    }
}
