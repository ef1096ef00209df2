package com.zennovex.clientmetrics.app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.coveragemap.HomeActivity;
import com.zennovex.data.provider.SampleStore2;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import stubserver.LocalServer;
import unnamed.MetaDbHelper;
import unnamed.ProviderQueryHelper;
import unnamed.RecordStore;

/**
 * The config job against the local server: the fetch the app starts with, and the poll alarm's,
 * whose update announcement the older home shows while it is open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConfigLoaderTest.FreshApplication.class)
public class ConfigLoaderTest {

    private static final String NEVER = "Thu, 01 Jan 1970 00:00:00 GMT";

    private static LocalServer server;
    private ClientConfig config;

    /**
     * The app as a new process starts it, on Wi-Fi, with its config URL (ndp_config_url) at
     * configUrl when that is set. Singletons that an earlier test in this JVM made with its own
     * context are dropped first, and the data provider is made, as Android makes it before the
     * application (Robolectric only on first use).
     */
    public static class FreshApplication extends RootApplication {
        static String configUrl;

        @Override
        public void onCreate() {
            ReflectionHelpers.setStaticField(com.zennovex.rootshare.application.RootApplication.class,
                    "instance", this);
            for (Class<?> type : new Class<?>[]{TelephonyInfo.class, MetaDbHelper.class, SettingsStore.class,
                    ClientConfig.class, ConfigLoader.class, CarrierDownloader.class, RecordStore.class,
                    ProviderQueryHelper.class, SampleStore2.class}) {
                ReflectionHelpers.setStaticField(type, "instance", null);
            }
            ReflectionHelpers.setField(ConfigSource.getInstance(), "prefs",
                    getSharedPreferences("Rootwireless.Core.Shared.Preferences", MODE_PRIVATE));
            ConfigSource.getInstance().setNdpConfigUrl(configUrl, true);
            getContentResolver().getType(Uri.parse(
                    "content://" + getString(R.string.data_provider_authority) + "/Sequence"));
            connectWifi(this);
            super.onCreate();
        }
    }

    /** A connected Wi-Fi network, which the loaders wait for before they fetch. */
    static void connectWifi(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        FreshApplication.configUrl = "http://" + server.getAddress() + "/configs/android-config-v2.xml";
    }

    @AfterClass
    public static void stopServer() {
        FreshApplication.configUrl = null;
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        config = ClientConfig.getInstance();
        // the fetch the app started with ends before a test changes what it reads
        awaitLoader();
    }

    private void poll() throws Exception {
        new ConfigFileProvider.ConfigFileReceiver().onReceive(
                RuntimeEnvironment.getApplication(), new Intent("com.zennovex.cm.config.POLL_CONFIG"));
        awaitLoader();
    }

    /** Waits for the loader's thread, if one runs, to end. */
    static void awaitLoader() throws Exception {
        waitFor(() -> ReflectionHelpers.getField(
                ReflectionHelpers.getStaticField(ConfigLoader.class, "instance"), "loaderThread") == null);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    @Test
    public void appStartFetchAppliesValuesAndA304KeepsThem() throws Exception {
        String host = server.getAddress();
        String uploadHost = server.getUploadAddress();

        // nested elements and attributes, each read back by the code that uses it
        assertEquals(uploadHost, unnamed.SettingsStore.INSTANCE.getHost());
        assertEquals(5, config.getMapZoomMin());
        assertEquals(13, ConfigSource.getInstance().getHexStatsZoomMin());
        assertEquals(3600, config.getConfigTimeout());
        assertEquals("http://" + host + "/tilesgrid/api/v3/knowncarrier/{1}/{2}", config.getKnownCarriersUrl());
        assertEquals("http://" + host + "/tilesgrid/api/v3/hex/perf/{1}/stats", config.getHexStatsUrl());
        assertEquals(host, config.getSpeedHost());
        assertEquals(6000, config.getAirplaneState());
        assertEquals("12", config.getConfigVersion());
        assertEquals(uploadHost, SettingsStore.getDefaultInstance().getUploadHost());
        assertEquals(20, SettingsStore.getDefaultInstance().getPayloadMin());
        assertFalse(NEVER.equals(config.getConfigLastModified()));

        // the server answers 304 to the stored Last-Modified: values stay, the checked time moves
        config.setMapZoomMin(99, true);
        config.setConfigUpdateTime(0, true);
        poll();
        assertTrue(config.getConfigUpdateTime() != 0);
        assertEquals(99, config.getMapZoomMin());
        assertEquals(uploadHost, unnamed.SettingsStore.INSTANCE.getHost());
    }

    @Test
    public void clientVersionsGiveNotSupportedUpdateAvailableAndForceUpdateFlags() throws Exception {
        // config: min-client-version 1.0, current-client-version 1.0, notify-update from the API
        config.setClientVersion("0.9-a-1", true);
        config.setConfigLastModified(NEVER, true);
        config.setConfigUpdateTime(0, true);
        poll();
        assertTrue(config.isNotifyNotSupported());
        assertTrue(ConfigSource.getInstance().isNotifyUpdateAvailable());

        config.setClientVersion("1.0.1-a-2", true);
        config.setConfigLastModified(NEVER, true);
        config.setConfigUpdateTime(0, true);
        poll();
        assertFalse(config.isNotifyNotSupported());
        assertFalse(ConfigSource.getInstance().isNotifyUpdateAvailable());
        assertFalse(config.isMapUpdateRequired());

        // a map force-update for clients below 2.0
        config.setNdpConfigUrl("http://" + server.getAddress() + "/configs/android-config-force-update.xml",
                true);
        config.setConfigLastModified(NEVER, true);
        config.setConfigUpdateTime(0, true);
        poll();
        assertTrue(config.isMapUpdateRequired());
        assertTrue(ConfigSource.getInstance().isMapUpdateRequired());
    }

    @Test
    public void olderHomeShowingAnnouncesAnUpdateThatAFetchedConfigOffers() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView announcement = home.findViewById(R.id.announcement_text);
        String update = home.getString(R.string.announce_update_available);
        assertFalse(update.equals(announcement.getText().toString()));

        // config: an update to 1.0, clients from 0.5 still supported
        config.setClientVersion("0.9-a-1", true);
        config.setNdpConfigUrl("http://" + server.getAddress() + "/configs/android-config-update-available.xml",
                true);
        config.setConfigLastModified(NEVER, true);
        config.setConfigUpdateTime(0, true);
        poll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(update, announcement.getText().toString());
    }
}
