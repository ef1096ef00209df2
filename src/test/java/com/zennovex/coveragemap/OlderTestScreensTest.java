package com.zennovex.coveragemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.zennovex.data.collection.CollectionBindings;
import com.zennovex.R;
import com.zennovex.cm.test.SpeedTestSupport;
import com.zennovex.coveragemap.ui.TestSettingsActivity;
import com.zennovex.coveragemap.ui.TestStatusActivity;
import com.zennovex.samples.SampleActionReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.LocalServer;
import unnamed.IndexHolder2;
import unnamed.MainThreadHolder;
import unnamed.TimedSample2;

/**
 * The older test screens: the settings screen's Start opens the status screen with the run's
 * extras, and the status screen runs the current engine against the local server and shows both
 * directions' results; Quit ends the run.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderTestScreensTest {

    private LocalServer server;
    private Application app;
    private CollectionBindings bindings;

    final List<TimedSample2> phaseEnds = new ArrayList<>();
    final List<Integer> phaseStarts = new ArrayList<>();

    @Subscribe public void onPhaseEnd(TimedSample2 e) { phaseEnds.add(e); }
    @Subscribe public void onPhaseStart(IndexHolder2 e) { phaseStarts.add(e.index); }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = SpeedTestSupport.startServer(app);

        bindings = CollectionBindings.bind(app);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainThreadHolder.getInstance().register(this);
    }

    @After
    public void tearDown() throws InterruptedException {
        MainThreadHolder.getInstance().unregister(this);
        bindings.release();
        server.stop();
    }

    /** Runs the app until done or 60 s pass, the virtual clock following real time. */
    private void runUntil(Callable<Boolean> done) throws Exception {
        SpeedTestSupport.runUntil(done, () -> { });
    }

    /** The status screen as the settings screen's Start opens it. */
    private ActivityController<TestStatusActivity> startFromSettings() {
        TestSettingsActivity settings = Robolectric.buildActivity(TestSettingsActivity.class).setup().get();
        settings.findViewById(R.id.start_button).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(TestStatusActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(List.of("Signal", "Download", "Upload"),
                List.of(intent.getStringArrayExtra("com.rootwireless.intent.extra.TEST_TYPE")));
        assertEquals(0, intent.getIntExtra("com.rootwireless.intent.extra.TEST_DURATION", -1));
        return Robolectric.buildActivity(TestStatusActivity.class, intent).setup();
    }

    private static String text(TestStatusActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startRunsBothDirectionsAndShowsTheirAverages() throws Exception {
        ActivityController<TestStatusActivity> controller = startFromSettings();
        TestStatusActivity activity = controller.get();
        String none = activity.getString(R.string.xs_mbps, activity.getString(R.string.stats_no_speed_test));
        runUntil(() -> none.equals(text(activity, R.id.avg_upload_speed_results)));
        assertEquals(activity.getString(R.string.test_action_start), text(activity, R.id.pause_start_button));

        activity.findViewById(R.id.pause_start_button).performClick();
        // the cycle count is shown after the last average, in a message of its own
        runUntil(() -> !none.equals(text(activity, R.id.avg_upload_speed_results))
                && "1".equals(text(activity, R.id.test_cycles)));

        assertEquals(2, phaseEnds.size());
        assertEquals(0, phaseEnds.get(0).stopReason);
        assertEquals(0, phaseEnds.get(1).stopReason);
        assertFalse(none.equals(text(activity, R.id.avg_download_speed_results)));
        assertEquals("1", text(activity, R.id.test_cycles));
        // The run is over: the button offers Start again.
        runUntil(() -> activity.getString(R.string.test_action_start).equals(text(activity, R.id.pause_start_button)));
        controller.pause().stop().destroy();
    }

    @Test
    public void signalOnlyRunsCountEachCycleAsAnAttempt() throws Exception {
        Intent intent = new Intent(app, TestStatusActivity.class)
                .putExtra("com.rootwireless.intent.extra.TEST_TYPE", new String[]{"Signal"});
        ActivityController<TestStatusActivity> controller = Robolectric.buildActivity(TestStatusActivity.class, intent).setup();
        TestStatusActivity activity = controller.get();
        runUntil(() -> TestStatusActivity.handler != null);
        // Two runs of one cycle each: the screen's counts go on across them.
        for (String cycles : new String[]{"1", "2"}) {
            activity.findViewById(R.id.pause_start_button).performClick();
            runUntil(() -> cycles.equals(text(activity, R.id.test_cycles))
                    && activity.getString(R.string.test_action_start).equals(text(activity, R.id.pause_start_button)));
        }

        assertEquals("100.0%", text(activity, R.id.data_success_results));
        controller.pause().stop().destroy();
    }

    @Test
    public void quitEndsTheRunningTestAndTheSession() throws Exception {
        ActivityController<TestStatusActivity> controller = startFromSettings();
        TestStatusActivity activity = controller.get();
        runUntil(() -> TestStatusActivity.handler != null);
        activity.findViewById(R.id.pause_start_button).performClick();
        runUntil(() -> activity.getString(R.string.test_action_pause).equals(text(activity, R.id.pause_start_button))
                && !phaseStarts.isEmpty());

        activity.findViewById(R.id.quit_button).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        runUntil(() -> phaseEnds.size() == 1);
        long until = System.currentTimeMillis() + 3000;
        runUntil(() -> System.currentTimeMillis() > until);

        assertEquals(11, phaseEnds.get(0).stopReason);
        assertEquals(List.of(0), phaseStarts);
        // The session's end reaches the older sample receiver, which packages the samples.
        boolean received = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.rootwireless.test.TEST_SESSION_COMPLETE".equals(intent.getAction())) {
                for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
                    received |= receiver instanceof SampleActionReceiver;
                }
            }
        }
        assertTrue(received);
    }
}
