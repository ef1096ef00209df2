package com.zennovex.rme.dtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.squareup.otto.Subscribe;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.clientmetrics.app.config.ConfigLoaderTest;
import com.zennovex.data.provider.SampleStore;
import com.zennovex.rme.RmeServiceController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import unnamed.BdeMonitorEvent;
import unnamed.DataColumns;
import unnamed.IdentifiedItem;
import unnamed.MainThreadHolder;
import unnamed.SessionTable;
import unnamed.TrafficSnapshotContract;

/**
 * Traffic sampling as the BDE switch drives it: RmeServiceController's start and finish requests
 * reach BdeService the way Android delivers them, and the device broadcasts reach its runtime
 * receiver, in an app started as a new process starts it. The periods are long, so the monitor's
 * schedule never fires on its own: the test runs each read on the monitor's thread when it wants
 * one. (Per-uid TrafficInterval rows come only from the kernel's uid stats below API 26.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConfigLoaderTest.FreshApplication.class)
public class BdeServiceTest {

    private static final int FAST_MS = 10 * 60 * 1000;
    private static final int SLOW_MS = 30 * 60 * 1000;

    private Context context;
    private ServiceController<BdeService> service;
    private int startId;
    private int traffic;
    private final List<String> actions = new ArrayList<>();
    private final List<BdeMonitorEvent> sessions = new ArrayList<>();
    private final List<Integer> states = new ArrayList<>();

    public class Listener {
        @Subscribe
        public void onSession(BdeMonitorEvent event) {
            sessions.add(event);
        }

        @Subscribe
        public void onState(IdentifiedItem item) {
            states.add(item.getCode());
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(SampleStore.class, "cache",
            ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(SampleStore.class.getClassLoader(),
                SampleStore.class.getName() + "$CacheEntry")));
        ClientConfig config = ClientConfig.getInstance();
        config.setLimitActive(true);
        config.setBatteryState(FAST_MS, true);
        config.setIdleState(SLOW_MS, true);
        // three idle reads switch to the slow period, two active ones back to the fast period
        config.setDockState(3, true);
        config.setScreenState(2, true);
        config.setChargingState(600, true);
        MainThreadHolder.getInstance().register(listener);
    }

    @After
    public void tearDown() {
        MainThreadHolder.getInstance().unregister(listener);
        if (service != null) {
            service.destroy();
        }
        ShadowTrafficStats.restoreDefaults();
    }

    /**
     * Hands each start request to the service as Android would, lets its worker thread handle it
     * and delivers the main-thread posts, until no request is left.
     */
    private void deliverRequests() {
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (request == null) {
                return;
            }
            assertEquals(BdeService.class.getName(), request.getComponent().getClassName());
            actions.add(request.getAction());
            if (service == null) {
                service = Robolectric.buildService(BdeService.class, request).create();
            }
            service.withIntent(request).startCommand(0, ++startId);
            shadowOf(service.get().handler.getLooper()).idle();
        }
    }

    private DtmMonitor monitor() {
        return ReflectionHelpers.getField(service.get(), "sampler");
    }

    /**
     * One read of the session's schedule, on the monitor's thread; with traffic the counters move
     * on first.
     */
    private void read(boolean withTraffic) throws Exception {
        if (withTraffic) {
            ShadowTrafficStats.setTotalRxBytes(++traffic * 1000);
        }
        ScheduledExecutorService reads = ReflectionHelpers.getField(monitor(), "executor");
        reads.submit(new ReadTask(monitor())).get();
        deliverRequests();
    }

    private int count(Uri uri, String column, long sessionId) {
        Cursor cursor = context.getContentResolver().query(uri, null, column + " = ?",
            new String[] {String.valueOf(sessionId)}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private int snapshots(long sessionId) {
        return count(TrafficSnapshotContract.getContentUri(), "SessionId", sessionId);
    }

    private int sessionRecords(long sessionId) {
        Cursor cursor = context.getContentResolver().query(SessionTable.getContentUri(), null,
            SessionTable.sessionIdColumn + " = ?", new String[] {String.valueOf(sessionId)}, null);
        assertTrue(cursor.moveToFirst());
        int records = cursor.getInt(cursor.getColumnIndex(SessionTable.sessionRecordsColumn.toString()));
        cursor.close();
        return records;
    }

    @Test
    public void switchStartsSessionsTriggersSwitchPeriodAndFinishEndsThem() throws Exception {
        RmeServiceController.getInstance().enableSampling();
        deliverRequests();
        assertEquals(BdeService.ACTION_START_SAMPLING, actions.get(0));
        assertEquals(1, (int) states.get(0));
        assertEquals(1, sessions.size());
        BdeMonitorEvent first = sessions.get(0);
        assertEquals("fast", first.getPattern());
        assertEquals(FAST_MS, first.getFrequency());
        assertTrue(monitor().isRunning());
        // the session opens with the device's snapshot in dtm
        assertEquals(1, count(DataColumns.getContentUri(), "SessionId", first.getSessionId()));

        // a read with traffic is recorded; one without is not
        read(true);
        read(false);
        assertEquals(1, snapshots(first.getSessionId()));
        // an open session is marked with -1 records
        assertEquals(-1, sessionRecords(first.getSessionId()));

        // screen off: three idle reads turn the period slow in a new session, three more suspend it
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        deliverRequests();
        assertEquals(BdeService.ACTION_NOTIFY_DEVICE_EVENT, actions.get(actions.size() - 1));
        read(false);
        read(false);
        assertEquals(1, sessions.size());
        read(false);
        assertEquals(BdeService.ACTION_RESET_SAMPLING, actions.get(actions.size() - 1));
        assertEquals(2, sessions.size());
        BdeMonitorEvent slow = sessions.get(1);
        assertEquals("slow", slow.getPattern());
        assertEquals(SLOW_MS, slow.getFrequency());
        read(false);
        read(false);
        assertTrue(monitor().isRunning());
        read(false);
        assertEquals(BdeService.ACTION_SUSPEND_SAMPLING, actions.get(actions.size() - 1));
        assertFalse(monitor().isRunning());

        // screen on: the trigger opens a session with the fast period again
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        deliverRequests();
        assertEquals(3, sessions.size());
        BdeMonitorEvent resumed = sessions.get(2);
        assertEquals("fast", resumed.getPattern());
        assertEquals(FAST_MS, resumed.getFrequency());
        assertTrue(monitor().isRunning());
        read(true);
        read(true);
        assertEquals(2, snapshots(resumed.getSessionId()));

        // the switch turned off: sampling stops and no session is left open; each one still in the
        // table (screen off hands the earlier ones to packaging) holds its snapshot count
        RmeServiceController.getInstance().disableSampling();
        deliverRequests();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(BdeService.ACTION_FINISH_SAMPLING, actions.get(actions.size() - 1));
        assertFalse(monitor().isRunning());
        assertEquals(0, (int) states.get(states.size() - 1));
        assertEquals(2, sessionRecords(resumed.getSessionId()));
        Cursor rows = context.getContentResolver().query(SessionTable.getContentUri(), null, null, null, null);
        while (rows.moveToNext()) {
            long sessionId = rows.getLong(rows.getColumnIndex(SessionTable.sessionIdColumn.toString()));
            assertEquals(snapshots(sessionId),
                rows.getInt(rows.getColumnIndex(SessionTable.sessionRecordsColumn.toString())));
        }
        rows.close();
        assertFalse(RmeServiceController.getInstance().isServiceEnabled());
    }
}
