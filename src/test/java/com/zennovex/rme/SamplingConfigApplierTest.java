package com.zennovex.rme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.clientmetrics.app.config.ConfigLoaderTest;
import com.zennovex.data.provider.SampleStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * The config's RME keys: each value is stored where the sampler reads it back, only a change asks
 * BdeService for an update, and the rate limit decides whether that update may run. The app
 * starts as a new process does, with none of an earlier test's singletons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConfigLoaderTest.FreshApplication.class)
public class SamplingConfigApplierTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(SampleStore.class, "cache",
            ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(SampleStore.class.getClassLoader(),
                SampleStore.class.getName() + "$CacheEntry")));
        ClientConfig.getInstance().setLimitActive(true);
        // the BDE switch is on
        RmeServiceController.getInstance().enableSampling();
        shadowOf(app).clearStartedServices();
    }

    private String nextServiceAction() {
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getAction();
    }

    @Test
    public void changedValuesAreStoredForTheSamplerAndSendOneUpdate() {
        Map<String, String> settings = new HashMap<>();
        settings.put("rme:dtm:sampling[slow]", "7000");
        settings.put("rme:dtm:sampling[fast]", "700");
        settings.put("rme:dtm:triggers[bat-lvl]", "20");
        settings.put("rme:dtm:triggers[shift-dn]", "4");
        settings.put("rme:dtm:triggers[shift-up]", "3");
        settings.put("rme:dtm:sessions[max-data]", "500");
        settings.put("rme:dtm:sessions[time-span]", "30");
        new SamplingConfigApplier().applyConfig(ClientConfig.getInstance(), settings);
        assertEquals("com.zennovex.rme.dtm.UPDATE_SAMPLING", nextServiceAction());
        assertNull(nextServiceAction());

        // read back from the store, under the getters the sampler uses
        ClientConfig.getInstance().loadSettings();
        ClientConfig config = ClientConfig.getInstance();
        assertEquals(7000, config.getAirplaneState());
        assertEquals(700, config.getChargingState());
        assertEquals(20, config.getNetworkState());
        assertEquals(4, config.getDockState());
        assertEquals(3, config.getBatteryState());
        assertEquals(500, config.getPowerState());
        assertEquals(30, config.getScreenState());

        // the same values again change nothing
        new SamplingConfigApplier().applyConfig(config, settings);
        assertNull(nextServiceAction());
    }

    @Test
    public void rateLimitGatesTheUpdate() {
        Map<String, String> settings = new HashMap<>();
        settings.put("rme:dtm:sessions[rate-limit]", "0");
        new SamplingConfigApplier().applyConfig(ClientConfig.getInstance(), settings);
        assertFalse(ClientConfig.getInstance().isLimitActive());
        // sampling is no longer allowed, so the update request finishes it instead
        assertEquals("com.zennovex.rme.dtm.FINISH_SAMPLING", nextServiceAction());

        settings.put("rme:dtm:sessions[rate-limit]", "100");
        new SamplingConfigApplier().applyConfig(ClientConfig.getInstance(), settings);
        assertTrue(ClientConfig.getInstance().isLimitActive());
        assertEquals(100, ClientConfig.getInstance().getRateLimit());
        assertEquals("com.zennovex.rme.dtm.UPDATE_SAMPLING", nextServiceAction());
    }
}
