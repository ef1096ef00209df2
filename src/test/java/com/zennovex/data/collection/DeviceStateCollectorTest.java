package com.zennovex.data.collection;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.zennovex.R;
import com.zennovex.data.collection.telephony.PhoneStateIntentCollector;
import com.zennovex.data.collection.telephony.TelephonyListener;
import com.zennovex.data.provider.SampleStore;
import com.zennovex.data.provider.SampleStore2;
import com.zennovex.rootshare.application.RootApplication;
import com.zennovex.rootshare.utilities.Clock;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import unnamed.KpiContract;
import unnamed.ProviderQueryHelper;
import unnamed.RecordStore;

/**
 * The KPI poller's interval: a first pass at once when kpi_run_first_interval is set, then one
 * pass on each 5 s boundary of the sample clock (kpi_even_intervals).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceStateCollectorTest.CollectorApplication.class)
public class DeviceStateCollectorTest {

    public static class CollectorApplication extends RootApplication {
    }

    private Application app;

    @Before
    public void setUp() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        // A poller that an earlier test's collection service left running writes KPI rows here too.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().equals(DeviceStateCollector.class.getName())) {
                    thread.getKey().interrupt();
                    thread.getKey().join(10000);
                    break;
                }
            }
        }
        ReflectionHelpers.setStaticField(RecordStore.class, "instance", null);
        ReflectionHelpers.setStaticField(ProviderQueryHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(SampleStore2.class, "instance", null);
        ReflectionHelpers.setStaticField(SampleStore.class, "cache",
            ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(SampleStore.class.getClassLoader(),
                SampleStore.class.getName() + "$CacheEntry")));
        app.getContentResolver().getType(
            Uri.parse("content://" + app.getString(R.string.data_provider_authority) + "/Sequence"));
    }

    /**
     * Runs the poller for 3 s with the sample clock standing at the given offset into its 5 s
     * period, and returns the number of KPI rows it wrote.
     */
    private int kpiRowsIn3s(long offsetInPeriod, boolean runFirstInterval) throws InterruptedException {
        Clock clock = ReflectionHelpers.callConstructor(Clock.class);
        ReflectionHelpers.setField(clock, "baseTimeMillis", 1_700_000_000_000L + offsetInPeriod);
        ReflectionHelpers.setStaticField(Clock.class, "instance", clock);
        app.getContentResolver().delete(KpiContract.getContentUri(), null, null);

        DeviceStateCollector poller = new DeviceStateCollector(app, null, new TelephonyListener(app),
            new PhoneStateIntentCollector(app));
        ReflectionHelpers.setField(poller, "runFirstInterval", runFirstInterval);
        Thread thread = new Thread(poller);
        thread.start();
        Thread.sleep(3000);
        thread.interrupt();
        thread.join();

        Cursor rows = app.getContentResolver().query(KpiContract.getContentUri(), null, null, null, null);
        int count = rows.getCount();
        rows.close();
        return count;
    }

    @Test
    public void thePollerRunsAtOnceAndThenOnTheFiveSecondBoundaries() throws Exception {
        // 4.5 s into the period: the first pass, and the boundary 0.5 s later.
        assertEquals(2, kpiRowsIn3s(4500, true));
        // 0.5 s into the period: the next boundary is 4.5 s away.
        assertEquals(1, kpiRowsIn3s(500, true));
        // Without the first pass nothing is written before that boundary.
        assertEquals(0, kpiRowsIn3s(500, false));
    }
}
