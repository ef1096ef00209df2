package com.zennovex.clientmetrics.app.config;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.LocalServer;

/** The known-carrier look-up against the local server's data file, at the config's URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConfigLoaderTest.FreshApplication.class)
public class CarrierDownloaderTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        ConfigLoaderTest.FreshApplication.configUrl =
                "http://" + server.getAddress() + "/configs/android-config-v2.xml";
    }

    @AfterClass
    public static void stopServer() {
        ConfigLoaderTest.FreshApplication.configUrl = null;
        server.stop();
    }

    @Test
    public void lookUpStoresTheCarrierName() throws Exception {
        // the known-carrier URL comes from the config the app fetched at its start
        ConfigLoaderTest.awaitLoader();
        ClientConfig config = ClientConfig.getInstance();
        assertEquals("http://" + server.getAddress() + "/tilesgrid/api/v3/knowncarrier/{1}/{2}",
                config.getKnownCarriersUrl());
        // the SIM's MCC/MNC, 001/01
        lookUp("00101");
        assertEquals("Loopback Mobile", config.getBlessedCarrier());
        assertEquals("101", config.getBlessedCarrierIndex());
        // a new network, 001/02, is looked up in place of the one kept from 001/01
        lookUp("00102");
        assertEquals("Example Cellular", config.getBlessedCarrier());
        assertEquals("102", config.getBlessedCarrierIndex());
    }

    private static void lookUp(String simOperator) throws InterruptedException {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(simOperator);
        CarrierDownloader.start(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 20000;
        while (!ClientConfig.getInstance().isBlessedCarrierValid() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }
}
