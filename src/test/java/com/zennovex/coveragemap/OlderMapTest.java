package com.zennovex.coveragemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.zennovex.R;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.clientmetrics.app.config.ConfigSource;
import com.zennovex.coveragemap.ui.MapAreaStatsActivity;
import com.zennovex.coveragemap.ui.MapSettingsActivity;
import com.zennovex.coveragemap.view.NetworkListItemView;
import com.zennovex.rootshare.telephony.TelephonyInfo;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubserver.LocalServer;

/**
 * The older map as the older home opens it: the tiles of the carrier and layer chosen, from the
 * local server; a hex's statistics in the pop-up of a long click; a layer chosen in its settings;
 * the networks of the area in its stats.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderMapTest {

    /** The stand-in map's ground for the normal map type, under the tiles. */
    private static final int GROUND = Color.rgb(242, 239, 233);
    /** The server's tile colours per layer (its alpha is 0xB4), best category first. */
    private static final int[] TECH = { 0x6A3D9A, 0x1F78B4, 0x33A02C, 0xFF7F00 };
    private static final int[] SIGNAL = { 0x1A9850, 0x91CF60, 0xFEE08B, 0xD73027 };
    /** The first measurement of measurements.txt: carrier 101 on 5G. */
    private static final LatLng MEASURED = new LatLng(47.61713, -122.16547);

    private LocalServer server;
    private ActivityController<CoverageMapV2> controller;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        ClientConfig config = ClientConfig.getInstance();
        config.setTileImagesUrl("http://" + server.getAddress()
                + "/tilesgrid/api/v3/tile/{1}/{2}/{3}/png/{4}/{5}", true);
        config.setTileCarriersUrl("http://" + server.getAddress()
                + "/tilesgrid/api/v3/tile/{1}/{2}/{3}/carriers", true);
        config.setMapZoomMin(4, true);
        config.setMapZoomMax(16, true);
        ConfigSource.getInstance().setHexStatsUrl("http://" + server.getAddress()
                + "/tilesgrid/api/v3/hex/perf/{1}/stats", true);
        Context app = RuntimeEnvironment.getApplication();
        // Android makes the manifest's provider before the application starts; Robolectric only on
        // first use. The map needs a connection (Wi-Fi here) to open its settings.
        app.getContentResolver().getType(Uri.parse("content://" + app.getString(R.string.data_provider_authority) + "/Sequence"));
        // The stores' databases are made here, not first inside a screen's stop (where the store's
        // observers would query the database while it is being made).
        app.getContentResolver().query(Uri.parse("content://" + app.getString(R.string.data_provider_authority) + "/Sequence"),
                null, null, null, null).close();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ReflectionHelpers.setStaticField(TelephonyInfo.class, "instance", null);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.carrier_id_preference), "101")
                .putString(app.getString(R.string.carrier_preference), "Loopback Mobile")
                .putString(app.getString(R.string.metric_preference), "tech")
                .putFloat("CenterLatitude", (float) MEASURED.latitude)
                .putFloat("CenterLongitude", (float) MEASURED.longitude)
                .putInt("ZoomLevel", 13)
                .commit();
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

    private CoverageMapV2 open() {
        controller = Robolectric.buildActivity(CoverageMapV2.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return controller.get();
    }

    private static int count(Activity activity, int[] colours) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                for (int rgb : colours) {
                    boolean near = true;
                    for (int shift = 0; shift <= 16; shift += 8) {
                        int expected = (((rgb >> shift) & 0xFF) * 0xB4 + ((GROUND >> shift) & 0xFF) * (0xFF - 0xB4)) / 0xFF;
                        near &= Math.abs(((pixel >> shift) & 0xFF) - expected) <= 4;
                    }
                    if (near) {
                        n++;
                        break;
                    }
                }
            }
        }
        return n;
    }

    @Test
    public void theMapShowsTheTilesOfTheCarrierAndLayerChosen() throws Exception {
        CoverageMapV2 activity = open();
        waitFor(() -> count(activity, TECH) > 0);
        assertEquals(0, count(activity, SIGNAL));
        assertEquals("Loopback Mobile", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aLongClickShowsTheHexStatistics() throws Exception {
        CoverageMapV2 activity = open();
        activity.onMapLongClick(MEASURED);
        waitFor(() -> {
            TextView value = (TextView) activity.findViewById(R.id.hex_popup_value);
            return value != null && "5G".equals(value.getText().toString());
        });
    }

    @Test
    public void theLayerChosenInTheSettingsIsTheMapsNext() throws Exception {
        CoverageMapV2 activity = open();
        waitFor(() -> count(activity, TECH) > 0);

        activity.findViewById(R.id.menu_settings).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapSettingsActivity.class.getName(), started.getComponent().getClassName());
        MapSettingsActivity settings = Robolectric.buildActivity(MapSettingsActivity.class, started).setup().get();
        android.preference.ListPreference layer = (android.preference.ListPreference) settings.findPreference("metric");
        if (layer.getOnPreferenceChangeListener().onPreferenceChange(layer, "sig")) {
            layer.setValue("sig");
        }
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);

        waitFor(() -> count(activity, SIGNAL) > 0);
    }

    private static NetworkListItemView firstNetwork(View view) {
        if (view instanceof NetworkListItemView) {
            return (NetworkListItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NetworkListItemView found = firstNetwork(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theAreaStatsListTheNetworksMeasuredAndAPickIsTheMapsNetwork() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .remove(app.getString(R.string.carrier_preference))
                .remove(app.getString(R.string.carrier_id_preference))
                .commit();
        CoverageMapV2 activity = open();

        activity.findViewById(R.id.menu_stats).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapAreaStatsActivity.class.getName(), started.getComponent().getClassName());
        MapAreaStatsActivity stats = Robolectric.buildActivity(MapAreaStatsActivity.class, started).setup().get();
        waitFor(() -> firstNetwork(stats.findViewById(R.id.stats_pager)) != null);
        NetworkListItemView network = firstNetwork(stats.findViewById(R.id.stats_pager));
        assertEquals("Loopback Mobile", network.getNetworkName());

        network.performClick();
        assertTrue(stats.isFinishing());
        assertEquals("101", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(app.getString(R.string.carrier_id_preference), null));
    }
}
