package com.zennovex.clientmetrics.app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.LocalServer;

/** The config job against the local server, started as the poll alarm starts it. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    private static final String NEVER = "Thu, 01 Jan 1970 00:00:00 GMT";

    private LocalServer server;
    private ClientConfig config;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        config = ClientConfig.getInstance();
        config.setServerName("http://" + server.getAddress() + "/configs/android-config-v2.xml", true);
        config.setServerKey(NEVER, true);
        config.setUploadTimeMillis(0, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void poll() {
        new ConfigFileProvider.ConfigFileReceiver().onReceive(
                RuntimeEnvironment.getApplication(), new Intent("com.zennovex.cm.config.POLL_CONFIG"));
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    @Test
    public void fetchAppliesValuesAndA304KeepsThem() throws Exception {
        String host = server.getAddress();
        String uploadHost = server.getUploadAddress();
        poll();
        // the upload host is among the last values applied
        waitFor(() -> uploadHost.equals(unnamed.SettingsStore.INSTANCE.getHost()));

        // nested elements and attributes, each read back by the code that uses it
        assertEquals(5, config.getSampleRate());
        assertEquals(13, ConfigSource.getInstance().getHexStatsZoomMin());
        assertEquals(3600, config.getHeartbeatMillis());
        assertEquals("http://" + host + "/tilesgrid/api/v3/knowncarrier/{1}/{2}", config.getCarrierId());
        assertEquals("http://" + host + "/tilesgrid/api/v3/hex/perf/{1}/stats", config.getDeviceModel());
        assertEquals(host, config.getSimSerial());
        assertEquals(6000, config.getAirplaneState());
        assertEquals("12", config.getConfigVersion());
        assertEquals(uploadHost, SettingsStore.getDefaultInstance().getUploadHost());
        assertEquals(20, SettingsStore.getDefaultInstance().getPayloadMin());
        assertFalse(NEVER.equals(config.getServerKey()));

        // the server answers 304 to the stored Last-Modified: values stay, the checked time moves
        config.setSampleRate(99, true);
        config.setUploadTimeMillis(0, true);
        poll();
        waitFor(() -> config.getUploadTimeMillis() != 0);
        assertEquals(99, config.getSampleRate());
        assertEquals(uploadHost, unnamed.SettingsStore.INSTANCE.getHost());
    }

    @Test
    public void clientVersionsGiveNotSupportedAndUpdateAvailableFlags() throws Exception {
        // config: min-client-version 1.0, current-client-version 1.0, notify-update from the API
        config.setCarrierDisplayName("0.9-a-1", true);
        poll();
        waitFor(() -> config.isSendOnCellular() && ConfigSource.getInstance().isNotifyUpdateAvailable());

        config.setCarrierDisplayName("1.0.1-a-2", true);
        config.setServerKey(NEVER, true);
        config.setUploadTimeMillis(0, true);
        poll();
        waitFor(() -> !config.isSendOnCellular() && !ConfigSource.getInstance().isNotifyUpdateAvailable());
    }
}
