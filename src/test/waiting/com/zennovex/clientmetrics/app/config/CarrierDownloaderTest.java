package com.zennovex.clientmetrics.app.config;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.LocalServer;

/** The known-carrier look-up against the local server's data file. */
@RunWith(RobolectricTestRunner.class)
public class CarrierDownloaderTest {

    @Test
    public void lookUpStoresTheCarrierName() throws Exception {
        LocalServer server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        try {
            ClientConfig config = ClientConfig.getInstance();
            config.setCarrierId("http://" + server.getAddress() + "/tilesgrid/api/v3/knowncarrier/{1}/{2}", true);
            // MCC/MNC 001/01 as TelephonyInfo reports them under Robolectric (set up by issue 9)
            CarrierDownloader.start(RuntimeEnvironment.getApplication());
            long end = System.currentTimeMillis() + 20000;
            while (!config.isUpdateEnabled() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertEquals("Loopback Mobile", config.getPackageName());
            assertEquals("101", config.getVersionName());
        } finally {
            server.stop();
        }
    }
}
