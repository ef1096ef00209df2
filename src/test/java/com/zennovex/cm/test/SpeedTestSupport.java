package com.zennovex.cm.test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.zennovex.R;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.clientmetrics.app.config.ConfigSource;
import com.zennovex.clientmetrics.app.config.SettingsStore;
import com.zennovex.data.provider.SampleStore;
import com.zennovex.data.provider.SampleStore2;

import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.LocalServer;
import unnamed.MainThreadHolder;
import unnamed.MetaDbHelper;
import unnamed.ProviderQueryHelper;
import unnamed.RecordStore;
import unnamed.TestSessionController;

/** What the speed-test tests share: a fresh app measuring the local server, and a run that follows real time. */
public final class SpeedTestSupport {

    private SpeedTestSupport() {
    }

    /**
     * Starts the stores afresh and a local server that the speed test measures, 2 s each way.
     */
    public static LocalServer startServer(Application app) throws Exception {
        // The bus is one for the whole run: what an earlier test left registered on it (a speed
        // test or screen never destroyed) would take this test's events and answer them.
        for (String map : new String[]{"handlersByType", "producersByType"}) {
            ((Map<?, ?>) ReflectionHelpers.getField(MainThreadHolder.getInstance(), map)).clear();
        }
        // Singletons keep the context, and so the databases, of the test that made them.
        for (Class<?> c : new Class<?>[]{RecordStore.class, ProviderQueryHelper.class, SampleStore2.class,
                MetaDbHelper.class, SettingsStore.class, ClientConfig.class, TestSessionController.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setField(ConfigSource.getInstance(), "prefs",
                app.getSharedPreferences("Rootwireless.Core.Shared.Preferences", 0));
        ReflectionHelpers.setStaticField(SampleStore.class, "cache", ReflectionHelpers.callConstructor(
                ReflectionHelpers.loadClass(SampleStore.class.getClassLoader(), SampleStore.class.getName() + "$CacheEntry")));
        // The data store's provider is made on first use.
        app.getContentResolver().getType(
                Uri.parse("content://" + app.getString(R.string.data_provider_authority) + "/Sequence"));
        LocalServer server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        ConfigSource.getInstance().setSpeedHost(server.getAddress(), true);
        app.getSharedPreferences("Rootwireless.Core.Shared.Preferences", 0).edit()
                .putInt("download_test_duration", 2).putInt("upload_test_duration", 2).commit();
        return server;
    }

    /**
     * Runs the app until done or 60 s pass: the virtual clock follows real time, the main looper
     * runs, and then each tick does what the test adds.
     */
    public static void runUntil(Callable<Boolean> done, Runnable tick) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        long last = System.currentTimeMillis();
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            ShadowSystemClock.advanceBy(Duration.ofMillis(now - last));
            last = now;
            shadowOf(Looper.getMainLooper()).idle();
            tick.run();
        }
        assertTrue(done.call());
    }
}
