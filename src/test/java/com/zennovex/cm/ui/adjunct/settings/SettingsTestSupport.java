package com.zennovex.cm.ui.adjunct.settings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.data.ndp.samples.SamplePackager;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.InfoContract;
import com.zennovex.rme.RmeServiceController;
import com.zennovex.transmit.TransmitControl;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.RecordStore;
import unnamed.ValueStore;

/** What the settings tests share: a fresh start of the app's singletons and samples to upload. */
public final class SettingsTestSupport {

    /** The app's application, which the screens and their presenters reach through getInstance. */
    public static class SettingsApplication extends RootApplication {
    }

    private SettingsTestSupport() {
    }

    /**
     * Singletons keep the context of the test that made them, and the transmit threads of a
     * finished test keep running: those threads are stopped, as the delayed stop stops them,
     * before each test starts afresh.
     */
    static Context reset() {
        Context context = RuntimeEnvironment.getApplication();
        // A packaging of the last test that ends now broadcasts into this one, and that asks for
        // an upload: it is waited for and its broadcast handled before the transmit threads stop.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("PackagingTask") || thread.getName().startsWith("Waiter")) {
                join(thread);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        TransmitControl control = ReflectionHelpers.getStaticField(TransmitControl.class, "instance");
        if (control != null) {
            TransmitControl.getTimeoutSemaphore().release(2);
            TransmitControl.getWorkSemaphore().release();
            for (String thread : new String[]{"controllerThread", "monitorThread"}) {
                join(ReflectionHelpers.getField(control, thread));
            }
        }
        for (String name : new String[]{"unnamed.RecordStore", "unnamed.ProviderQueryHelper",
                "com.zennovex.data.provider.SampleStore2", "com.zennovex.cm.data.ndp.samples.TrackingSampleQuery",
                "unnamed.MetaDbHelper", "com.zennovex.clientmetrics.app.config.SettingsStore",
                "com.zennovex.cm.data.ndp.samples.SampleDatabase", "com.zennovex.rootshare.telephony.TelephonyInfo",
                "com.zennovex.transmit.TransmitControl", "com.zennovex.transmit.TransmitService"}) {
            ReflectionHelpers.setStaticField(load(name), "instance", null);
        }
        for (String name : new String[]{"timeoutSemaphore", "alarmSemaphore", "workSemaphore"}) {
            ReflectionHelpers.setStaticField(TransmitControl.class, name, null);
        }
        ReflectionHelpers.setStaticField(SamplePackager.class, "sharedInstance", null);
        // The service controller's holder is final: it is handed this test's application instead.
        ReflectionHelpers.setField(RmeServiceController.getInstance(), "context", context);
        ReflectionHelpers.setStaticField(load("unnamed.JsonDatabaseHelper"), "INSTANCE", null);
        Class<?> sampleStore = load("com.zennovex.data.provider.SampleStore");
        ReflectionHelpers.setStaticField(sampleStore, "cache",
                ReflectionHelpers.callConstructor(load(sampleStore.getName() + "$CacheEntry")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // The provider is made on first use; its authority comes from the resources.
        context.getContentResolver().getType(
                Uri.parse("content://" + context.getString(R.string.data_provider_authority) + "/Sequence"));
        return context;
    }

    private static void join(Thread thread) {
        if (thread != null) {
            try {
                thread.join(10000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static Class<?> load(String name) {
        return ReflectionHelpers.loadClass(SettingsTestSupport.class.getClassLoader(), name);
    }

    /** A note written the way the collectors write their rows: one sample waiting to be packaged. */
    static void addSample(String note) {
        RecordStore store = RecordStore.getInstance(RuntimeEnvironment.getApplication());
        ValueStore values = store.loadRecord(InfoContract.getContentUri());
        values.put(InfoContract.notes, note);
        values.put(CommonColumns.sampleTime, Long.valueOf(System.currentTimeMillis()));
        values.put(CommonColumns.timeZoneOffset, Integer.valueOf(3600000));
        assertNotNull(store.updateRecord(InfoContract.getContentUri(), values));
    }

    /** Packages the waiting samples, without asking for an upload, and waits for the package. */
    static SamplePackager.PendingPackagesInfo packageWaitingSamples() throws Exception {
        SamplePackager packager = SamplePackager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(packager.packageSamples(true, false));
        waitFor(() -> packager.getSampleCount() > 0);
        return packager.getPendingPackagesInfo(false);
    }

    /** Runs the main looper, where broadcasts and bus events land, until done holds or 20 s pass. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }
}
