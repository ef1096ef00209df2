package com.zennovex.cm.test.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.squareup.otto.Subscribe;
import com.zennovex.cm.test.SpeedTestSupport;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.clientmetrics.app.config.ConfigSource;
import com.zennovex.data.collection.CollectionBindings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.LocalServer;
import unnamed.CellMeasurement;
import unnamed.CellSignalSample;
import unnamed.CellTestColumns;
import unnamed.IndexHolder;
import unnamed.MainThreadHolder;
import unnamed.MetaDbHelper;
import unnamed.PauseEvent;
import unnamed.ResumeEvent;
import unnamed.StartEvent;
import unnamed.StopEvent;
import unnamed.TestResultsContract2;
import unnamed.TestSessionCompleteEvent;
import unnamed.TestSessionController;
import unnamed.TestSessionStoppedEvent;
import unnamed.TestSettings;
import unnamed.TestUpdateEvent;

/**
 * The speed test as the test screen runs it: Start, Pause, Resume and Stop go on the bus, the
 * session controller turns them into service intents, and the service measures against the local
 * server, reporting on the bus and in Tests.db.
 */
@RunWith(RobolectricTestRunner.class)
public class CmTestServiceTest {

    private LocalServer server;
    private Application app;
    private ServiceController<CmTestService> service;
    private CollectionBindings bindings;
    private int startId;

    final List<CellSignalSample> results = new ArrayList<>();
    final List<CellMeasurement> measurements = new ArrayList<>();
    final List<Integer> ended = new ArrayList<>();
    int updates, completed, stopped;

    @Subscribe public void onResult(CellSignalSample e) { results.add(e); }
    @Subscribe public void onMeasurement(CellMeasurement e) { measurements.add(e); }
    @Subscribe public void onUpdate(TestUpdateEvent e) { updates++; }
    @Subscribe public void onEnded(IndexHolder e) { ended.add(e.index); }
    @Subscribe public void onComplete(TestSessionCompleteEvent e) { completed++; }
    @Subscribe public void onStopped(TestSessionStoppedEvent e) { stopped++; }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = SpeedTestSupport.startServer(app);
        bindings = CollectionBindings.bind(app);

        MainThreadHolder.getInstance().register(this);
        // As the test screen does while it shows, with its Single tab chosen.
        TestSettings.getInstance().setTestMode(0);
        TestSessionController.getInstance().register();
        service = Robolectric.buildService(CmTestService.class);
    }

    @After
    public void tearDown() throws InterruptedException {
        if (service == null) {
            return;
        }
        TestSessionController.getInstance().unregister();
        MainThreadHolder.getInstance().unregister(this);
        if (startId > 0) {
            service.destroy();
        }
        bindings.release();
        server.stop();
    }

    /**
     * Runs the app until done or 60 s pass: the virtual clock follows real time, the main looper
     * delivers the bus, and each intent the app starts the test service with reaches it.
     */
    private void runUntil(Callable<Boolean> done) throws Exception {
        SpeedTestSupport.runUntil(done, () -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (CmTestService.class.getName().equals(intent.getComponent().getClassName())) {
                    if (startId == 0) {
                        service.create();
                    }
                    service.withIntent(intent).startCommand(0, ++startId);
                }
            }
        });
    }

    private void post(Object event) {
        MainThreadHolder.getInstance().dispatchResult(event);
    }

    private boolean sessionCompleteSent() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.rootwireless.test.kTEST_SESSION_COMPLETE".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** Status and average speed of each stored speed-test result, in order. */
    private List<float[]> storedResults() {
        List<float[]> rows = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(TestResultsContract2.getContentUri(), null, null, null, null)) {
            while (c.moveToNext()) {
                rows.add(new float[]{
                        "Download".equals(c.getString(c.getColumnIndexOrThrow("TestType"))) ? 0 : 1,
                        c.getInt(c.getColumnIndexOrThrow("TestStatus")),
                        c.getFloat(c.getColumnIndexOrThrow("AvgDataSpeed"))});
            }
        }
        return rows;
    }

    private void assertMeasured(float[] row, int direction) {
        assertEquals(direction, (int) row[0]);
        assertEquals(0, (int) row[1]);
        assertTrue("speed " + row[2], row[2] > 0);
    }

    @Test
    public void singleSessionMeasuresDownloadThenUploadAndStoresBoth() throws Exception {
        post(new StartEvent());
        runUntil(() -> completed == 1);

        assertEquals(2, results.size());
        assertEquals(0, results.get(0).axisIndex);
        assertEquals(1, results.get(1).axisIndex);
        assertEquals(0, results.get(0).stopReason);
        assertEquals(0, results.get(1).stopReason);
        assertTrue(updates > 0);
        assertEquals(List.of(1), ended);
        List<float[]> rows = storedResults();
        assertEquals(2, rows.size());
        assertMeasured(rows.get(0), 0);
        assertMeasured(rows.get(1), 1);
        // StatsPersister keeps each subtest in the test history too.
        try (Cursor c = MetaDbHelper.query(app, CellTestColumns.getInstance(), null, null, null, null)) {
            assertEquals(2, c.getCount());
            while (c.moveToNext()) {
                assertEquals(0, c.getInt(c.getColumnIndexOrThrow("TestStatus")));
                assertTrue(c.getFloat(c.getColumnIndexOrThrow("DataSpeedAvg")) > 0);
            }
        }
        assertTrue(sessionCompleteSent());
    }

    @Test
    public void pauseEndsThePhaseAsPausedAndResumeRunsItAgain() throws Exception {
        post(new StartEvent());
        runUntil(() -> updates > 0);
        post(new PauseEvent());
        runUntil(() -> measurements.size() == 1);
        assertEquals(11, measurements.get(0).stopReason);
        assertEquals(0, measurements.get(0).axisIndex);
        assertTrue(results.isEmpty());
        assertFalse(sessionCompleteSent());

        post(new ResumeEvent());
        runUntil(() -> completed == 1);
        assertEquals(2, results.size());
        assertEquals(0, results.get(0).stopReason);
        assertEquals(0, results.get(1).stopReason);
        // The paused download is stored as cancelled, then the two measured subtests.
        List<float[]> rows = storedResults();
        assertEquals(3, rows.size());
        assertEquals(11, (int) rows.get(0)[1]);
        assertMeasured(rows.get(1), 0);
        assertMeasured(rows.get(2), 1);
    }

    @Test
    public void stopEndsTheSessionWithoutAPause() throws Exception {
        post(new StartEvent());
        runUntil(() -> updates > 0);
        post(new StopEvent());
        runUntil(() -> stopped == 1 && sessionCompleteSent());
        long until = System.currentTimeMillis() + 3000;
        runUntil(() -> System.currentTimeMillis() > until);

        assertTrue(measurements.isEmpty());
        assertTrue(results.isEmpty());
        assertEquals(0, completed);
    }

    @Test
    public void aFailedSubtestEndsTheSession() throws Exception {
        // The server has nothing under this path, so no download connection is made.
        ConfigSource.getInstance().setSpeedGetPath("/nothing/here", true);
        ReflectionHelpers.setStaticField(ClientConfig.class, "instance", null);
        post(new StartEvent());
        // the result row is stored on the service's thread, beside the end event
        runUntil(() -> !ended.isEmpty() && sessionCompleteSent() && !storedResults().isEmpty());

        assertEquals(1, measurements.size());
        assertEquals(6, measurements.get(0).stopReason);
        assertTrue(results.isEmpty());
        assertEquals(0, completed);
        List<float[]> rows = storedResults();
        assertEquals(1, rows.size());
        assertEquals(6, (int) rows.get(0)[1]);
    }

    @Test
    public void continuousModeRunsTheSetCount() throws Exception {
        TestSettings.getInstance().setTestMode(1);
        TestSettings.getInstance().setCycleCount(2);
        post(new StartEvent());
        runUntil(() -> completed == 1);

        assertEquals(4, results.size());
        assertEquals(2, results.get(3).signalLevel);
        assertEquals(List.of(2), ended);
        assertEquals(4, storedResults().size());
    }
}
