package com.zennovex.coveragemap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.clientmetrics.app.config.ConfigSource;
import com.zennovex.preference.CarrierListPreference;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.LocalServer;

/**
 * The older map settings list the networks the local server holds in the area shown and store the
 * chosen one, with its id, where the older map reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderMapSettingsTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        // the config keeps the context of the test that made it; this test's application holds it
        ReflectionHelpers.setStaticField(ClientConfig.class, "instance", null);
        ReflectionHelpers.setField(ConfigSource.getInstance(), "prefs", RuntimeEnvironment.getApplication()
                .getSharedPreferences("Rootwireless.Core.Shared.Preferences", 0));
        ClientConfig.getInstance().setTileCarriersUrl("http://" + server.getAddress()
                + "/tilesgrid/api/v3/tile/{1}/{2}/{3}/carriers", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theNetworksOfTheAreaAreListedAndTheChoiceStored() throws Exception {
        // The area round the first measurement of measurements.txt (carrier 101), north-east first
        // as the older map hands it over.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapSettingsActivity.class);
        intent.putExtra("latitude1", 47.62);
        intent.putExtra("longitude1", -122.16);
        intent.putExtra("latitude2", 47.61);
        intent.putExtra("longitude2", -122.17);
        intent.putExtra("zoom", 12);
        MapSettingsActivity activity = Robolectric.buildActivity(MapSettingsActivity.class, intent).setup().get();
        CarrierListPreference carriers = (CarrierListPreference) activity.findPreference("carrier");
        for (int i = 0; i < 200 && !carriers.isSelectable(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(carriers.isSelectable());
        assertTrue(Arrays.asList(carriers.getEntries()).contains("Loopback Mobile"));

        // A pick in the list's dialog goes through the change listener before it is kept.
        if (carriers.getOnPreferenceChangeListener().onPreferenceChange(carriers, "Loopback Mobile")) {
            carriers.setValue("Loopback Mobile");
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("Loopback Mobile", prefs.getString("carrier", null));
        assertEquals("101", prefs.getString("carrier_id", null));
    }
}
