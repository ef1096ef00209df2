package com.zennovex.cm.test.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.zennovex.data.collection.CollectionBindings;
import com.zennovex.R;
import com.zennovex.cm.test.SpeedTestSupport;
import com.zennovex.cm.test.service.CmTestService;
import com.zennovex.cm.test.ui.view.CmTestContentWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.LocalServer;
import unnamed.SeriesData;
import unnamed.TestSettings;

/**
 * The speed test screen as a user drives it: Start runs a session against the local server, the
 * progress panel follows it, the results panel lists its subtests and the history page keeps
 * them; the results sort and retest; the suitability line warns of airplane mode; the cycle count
 * chosen in the settings page sets how many cycles a continuous session runs.
 */
@RunWith(RobolectricTestRunner.class)
public class CmMainTestActivityTest {

    private LocalServer server;
    private Application app;
    private ActivityController<CmMainTestActivity> screen;
    private ServiceController<CmTestService> service;
    private CollectionBindings bindings;
    private int startId;
    private final List<String> actions = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = SpeedTestSupport.startServer(app);
        bindings = CollectionBindings.bind(app);

        service = Robolectric.buildService(CmTestService.class);
        screen = Robolectric.buildActivity(CmMainTestActivity.class).setup();
        runUntil(() -> actions.contains("com.zennovex.cm.test.RESET_SESSION"));
        // The service has handled the reset on its own thread before a test begins.
        HandlerThread serviceThread = ReflectionHelpers.getField(service.get(), "handlerThread");
        shadowOf(serviceThread.getLooper()).idle();
    }

    @After
    public void tearDown() throws InterruptedException {
        if (!screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
        if (startId > 0) {
            service.destroy();
        }
        bindings.release();
        server.stop();
    }

    /**
     * Runs the app until done or 60 s pass: the virtual clock follows real time, the main looper
     * delivers the bus, and each intent the screen starts the test service with reaches it.
     */
    private void runUntil(Callable<Boolean> done) throws Exception {
        SpeedTestSupport.runUntil(done, () -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (CmTestService.class.getName().equals(intent.getComponent().getClassName())) {
                    actions.add(String.valueOf(intent.getAction()));
                    if (startId == 0) {
                        service.create();
                    }
                    service.withIntent(intent).startCommand(0, ++startId);
                }
            }
        });
    }

    private View view(int id) {
        return screen.get().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean shows(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    /** The results list laid out, so that its rows exist. */
    private RecyclerView results() {
        RecyclerView list = (RecyclerView) view(R.id.test_results_recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private String cell(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void startRunsASessionThatTheProgressAndResultsPanelsShow() throws Exception {
        LineChart chart = (LineChart) view(R.id.speed_test_chart);
        view(R.id.test_start_button).performClick();
        runUntil(() -> chart.getLineData() != null && chart.getLineData().getDataSetCount() > 0
                && chart.getLineData().getDataSetByIndex(0).getEntryCount() > 0);

        assertTrue(shows(R.id.test_main_progress));
        assertEquals("Cycle 1 of 1", text(R.id.test_progress_primary_notification_view));
        assertEquals("Testing download…", text(R.id.test_progress_secondary_notification_view));
        assertTrue(Float.parseFloat(text(R.id.test_progress_primary_results_view)) > 0);

        runUntil(() -> shows(R.id.test_main_results));
        assertTrue(Float.parseFloat(text(R.id.test_summary_download_average_value)) > 0);
        assertEquals("100", text(R.id.test_summary_upload_success_value));
        RecyclerView list = results();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Download", cell(list, 0, R.id.summary_table_test_type_column));
        assertEquals("Upload", cell(list, 1, R.id.summary_table_test_type_column));
        assertTrue(Float.parseFloat(cell(list, 1, R.id.summary_table_average_column)) > 0);
        assertEquals("2 results over 1 cycle", text(R.id.test_results_cycle_container));

        // The history page keeps both subtests.
        ListView history = (ListView) view(R.id.test_history_list_container);
        assertEquals(2, history.getAdapter().getCount());
    }

    @Test
    public void aSessionThatFailsIsListedOnTheHistoryPageWhenItEnds() throws Exception {
        server.stop();
        view(R.id.test_start_button).performClick();
        ListView history = (ListView) view(R.id.test_history_list_container);
        runUntil(() -> history.getAdapter().getCount() == 1);
        assertEquals("Test failed", text(R.id.test_progress_secondary_notification_view));
        // The failure's snackbar times out and ends the flow before the screen closes.
        runUntil(() -> !shows(R.id.test_main_progress));
    }

    @Test
    public void leavingWhileTheFailureShowsKeepsTheAppUp() throws Exception {
        server.stop();
        view(R.id.test_start_button).performClick();
        runUntil(() -> "Test failed".equals(text(R.id.test_progress_secondary_notification_view)));
        View snackbar = screen.get().findViewById(R.id.snackbar_text);
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // The snackbar is dismissed as its view goes, after the screen's listeners are gone.
        runUntil(() -> !snackbar.isShown() && !snackbar.isAttachedToWindow());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SeriesData result(int direction, long startTime, float mbps) {
        SeriesData result = new SeriesData();
        result.axisIndex = direction;
        result.rowId = startTime;
        result.barWidth = mbps;
        return result;
    }

    /** The screen as a session of three subtests leaves it. */
    private RecyclerView showResults() {
        CmTestService.testResults = new ArrayList<>(List.of(
                result(0, 1000, 12.5f), result(1, 2000, 3.25f), result(0, 3000, 20f)));
        CmTestService.resultCount = 2;
        ((CmTestContentWrapper) view(R.id.test_content_wrapper)).onDone();
        shadowOf(Looper.getMainLooper()).idle();
        return results();
    }

    private List<String> speeds(RecyclerView list) {
        List<String> speeds = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            speeds.add(cell(list, i, R.id.summary_table_average_column));
        }
        return speeds;
    }

    @Test
    public void resultsListEarliestFirstAndTheHeadersToggleSpeedAndDateOrder() {
        RecyclerView list = showResults();
        assertEquals(List.of("12.50", "3.25", "20.00"), speeds(list));

        view(R.id.summary_table_average_column).performClick();
        assertEquals(List.of("20.00", "12.50", "3.25"), speeds(results()));
        view(R.id.summary_table_average_column).performClick();
        assertEquals(List.of("3.25", "12.50", "20.00"), speeds(results()));

        view(R.id.summary_table_date_column).performClick();
        assertEquals(List.of("20.00", "3.25", "12.50"), speeds(results()));
        view(R.id.summary_table_date_column).performClick();
        assertEquals(List.of("12.50", "3.25", "20.00"), speeds(results()));
    }

    @Test
    public void retestRunsAnotherSessionAndDoneGoesBackToStart() throws Exception {
        showResults();
        view(R.id.test_control_retest).performClick();
        assertTrue(shows(R.id.test_main_progress));
        runUntil(() -> shows(R.id.test_main_results) && results().getAdapter().getItemCount() == 2);
        assertTrue(actions.contains("com.zennovex.cm.test.START_SESSION"));

        view(R.id.test_control_done).performClick();
        assertTrue(shows(R.id.test_main_start));
        assertEquals(0, results().getAdapter().getItemCount());
    }

    @Test
    public void airplaneModeIsWarnedOfAndExplainedOnATap() throws Exception {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Not suited to testing", text(R.id.suitability_message));
        view(R.id.suitability_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = screen.get().findViewById(R.id.snackbar_text);
        assertTrue(snackbar.getText().toString().startsWith("Airplane mode is on"));
    }

    @Test
    public void theCycleCountChosenInSettingsIsTheLengthOfAContinuousSession() throws Exception {
        ((ViewPager) view(R.id.test_main_pager)).setCurrentItem(0, false);
        view(R.id.continuous_cycles_wrapper).performClick();
        RecyclerView options = (RecyclerView) view(R.id.cycle_count_options_recycler);
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1080, 200);
        // The choices are 2, 3, 5, 8, 13 and 21.
        options.getChildAt(1).performClick();
        assertEquals("3", text(R.id.continuous_cycles_value));

        ((ViewPager) view(R.id.test_main_pager)).setCurrentItem(1, false);
        ((TabLayout) view(R.id.test_mode_container)).getTabAt(1).select();
        view(R.id.test_start_button).performClick();
        runUntil(() -> shows(R.id.test_main_results));

        assertEquals(1, TestSettings.getInstance().getTestMode());
        assertEquals(6, results().getAdapter().getItemCount());
        assertEquals("6 results over 3 cycles", text(R.id.test_results_cycle_container));
    }
}
