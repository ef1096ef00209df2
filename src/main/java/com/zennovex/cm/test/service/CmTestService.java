/*
 * Runs speed-test sessions in a background service: onStartCommand packs each intent's action,
 * extras and start id into a Message, and WeakMessageHandler delivers it on a dedicated looper
 * thread to handleMessage, which starts, stops, pauses, resumes or resets the session. Starting
 * binds DataCollectionService and waits, then enables collection and forced-upload testing before
 * SpeedTestManager runs; ending reverses these steps and broadcasts completion. Results live in
 * the static testResults list, which START_SESSION creates and clears and addResult fills. Bus
 * events turn interval samples into TestUpdateEvents and end the session when an IndexHolder
 * arrives.
 */
package com.zennovex.cm.test.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.zennovex.application.RootApplication;
import com.zennovex.cm.data.ndp.samples.SampleActionReceiver;
import com.zennovex.data.collection.DataCollectionService;
import com.zennovex.rootshare.telephony.TelephonyInfo;
import com.zennovex.rootshare.utilities.ReflectionUtils;
import com.zennovex.transmit.TransmitControl;
import com.zennovex.transmit.TransmitSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.MainThreadHolder;
import unnamed.PlaybackListener;
import unnamed.IndexHolder;
import com.squareup.otto.Subscribe;
import unnamed.Sample2;
import unnamed.SeriesData;
import unnamed.SpeedTestManager;
import unnamed.TestSettings;
import unnamed.TestSessionStoppedEvent;
import unnamed.TestSessionStartEvent;
import unnamed.TestUpdateEvent;

public class CmTestService extends Service implements MessageListener<CmTestService>
{
    private static final String TAG = CmTestService.class.getSimpleName();

    /**
     * Every session action runs on this looper, so the blocking bindAndWait in handleMessage stays
     * off the main thread.
     */
    private ServiceLooperThread handlerThread;
    WeakMessageHandler<CmTestService> handler;
    /**
     * Set to true by RESET_SESSION and back to false when the next session starts.
     */
    private AtomicBoolean resetPending;

    PlaybackListener testRunner;
    private TelephonyInfo signalMonitor;
    private TransmitSettings transmitMonitor;
    private DataCollectionService.ServiceHelper dataCollector;

    /**
     * Process-wide and null until the first START_SESSION; later starts clear and reuse it rather
     * than recreating it.
     */
    public static List<SeriesData> testResults;
    /**
     * Test count last passed to addResult; clearResults resets it to 0.
     */
    public static int resultCount;

    /**
     * Inserts a test result at the given position and records the test count.
     *
     * @param testDate
     *      Creation date of the test result
     * @param index
     *      The index of the test in the testResult array.
     * @param testResultData Result to insert.
     * @param testCount Number of tests in the session.
     */
    public static void addResult(long testDate, int index, SeriesData testResultData, int testCount) {
        // Requires that START_SESSION has created testResults and that 0 <= index <= size, as
        // List.add demands; later entries shift right.
        testResults.add(index, testResultData);
        resultCount = testCount;
    }

    /**
     * The null check lets RESET_SESSION clear before any session has created the list.
     */
    void clearResults()
    {
        if (testResults != null)
        {
            testResults.clear();
        }
        resultCount = 0;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * The action goes in obj and the start id in arg1; a null intent yields a null action, which
     * handleMessage ignores.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        String action = intent == null ? null : intent.getAction();
        Bundle extras = intent == null ? null : intent.getExtras();

        Message msg = handler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = action;

        if (extras != null)
        {
            msg.setData(extras);
        }

        handler.sendMessage(msg);
        return START_NOT_STICKY;
    }

    /**
     * Starts or resumes data collection.
     */
    void startCollection()
    {
        // Collection flags change only when the collector is bound, which is why START_SESSION
        // binds first.
        setSchedulingEnabled(true);

        TransmitControl.releaseIfNotConnected(true);

        RootApplication.getInstance().setInitialized(true, TAG);
        transmitMonitor.setForceUploadTesting(true);
    }

    /**
     * Stops data collection and broadcasts that the test session is complete.
     */
    void endSession()
    {
        // Flags are cleared before unbinding, because setSchedulingEnabled does nothing once the
        // collector is unbound.
        setSchedulingEnabled(false);
        dataCollector.unbind();

        transmitMonitor.setForceUploadTesting(false);
        RootApplication.getInstance().setInitialized(false, TAG);

        Intent intent = new Intent(getApplicationContext(), SampleActionReceiver.class);
        intent.setAction("com.rootwireless.test.kTEST_SESSION_COMPLETE");
        sendBroadcast(intent);

        // Drains every alarm semaphore permit before asking TransmitControl to release work.
        TransmitControl.getAlarmSemaphore().drainPermits();
        TransmitControl.releaseWorkIfEligible(false);
    }

    /**
     * Enable or disable data collection.
     *
     * @param value
     *      If {@code true}, begin collection. If {@code false}, pause collection
     */
    void setSchedulingEnabled(boolean value)
    {
        // Passes 22 to start collection and 0 to pause it; when the collector is not bound,
        // neither value is sent.
        if (value)
        {
            if (dataCollector.isBound())
            {
                dataCollector.getService().updateFlags(this, 22);
            }
        }
        else
        {
            if (dataCollector.isBound())
            {
                dataCollector.getService().updateFlags(this, 0);
            }
        }
    }

    /**
     * The looper thread and handler must exist before onStartCommand posts messages, and the bus
     * registration is what delivers onSpeedTestInterval and onTestSessionEnded.
     */
    @Override public void onCreate()
    {
        super.onCreate();

        handlerThread = new ServiceLooperThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.setName("CM3_Test_Svc");
        handlerThread.start();

        // Create a weak-referenced handler that receives messages in the handler
        // thread (instead of the main thread)
        Looper looper = handlerThread.getLooper();
        handler = new WeakMessageHandler<>(looper, this);

        resetPending = new AtomicBoolean();

        signalMonitor = TelephonyInfo.getInstance(getApplicationContext());
        transmitMonitor = new TransmitSettings(getApplicationContext());

        // Listen for events
        MainThreadHolder.getInstance().register(this);

        // Set up the data collection helper
        dataCollector = new DataCollectionService.ServiceHelper(getApplicationContext());

        TransmitControl.startTransmitting(getApplicationContext(), false);

        testRunner = new SpeedTestManager();
        testRunner.initialize();
    }

    /**
     * Queued messages are dropped before the looper quits, so no pending session action runs after
     * teardown begins.
     */
    @Override public void onDestroy()
    {
        // Unwind listeners
        handler.removeCallbacksAndMessages(null);
        handlerThread.stopThread();
        dataCollector.unbind();
        MainThreadHolder.getInstance().unregister(this);

        // Stop test runner
        if (testRunner != null)
        {
            testRunner.stopTests();
            testRunner.release();
        }

        super.onDestroy();
    }

    @Override
    public void handleMessage(Message msg)
    {
        String action = (String) msg.obj;

        if (action == null)
        {
            return;
        }

        if ("com.zennovex.cm.test.START_SESSION".equals(action))
        {
            try
            {
                // Blocks until DataCollectionService is bound; if the wait is interrupted, the
                // start request is dropped with no session state changed.
                dataCollector.bindAndWait();
            }
            catch (InterruptedException e)
            {
                // Discard start message
                return;
            }

            startCollection();

            // If the direct exemption call returns false, the reflective variant is tried.
            if (!ReflectionUtils.exemptHiddenApis())
            {
                ReflectionUtils.exemptHiddenApisReflective();
            }

            // Local count that shadows the static field: 1 by default, or the configured cycle
            // count in test mode 1, e.g. 5 cycles gives 5.
            int resultCount = 1;

            if (TestSettings.getInstance().getTestMode() == 1)
            {
                resultCount = TestSettings.getInstance().getCycleCount();
            }

            clearResults();

            // Capacity is twice the count, e.g. 5 cycles gives 10 slots.
            if (testResults == null)
            {
                testResults = new ArrayList<>(resultCount * 2);
            }

            MainThreadHolder.getInstance().dispatchResult(new TestSessionStartEvent());
            // The start event is dispatched and the reset flag cleared before the runner is
            // started.
            resetPending.set(false);
            testRunner.startTests(resultCount);
        }
        else if ("com.zennovex.cm.test.STOP_SESSION".equals(action))
        {
            testRunner.stopTests();
            MainThreadHolder.getInstance().dispatchResult(new TestSessionStoppedEvent());

            endSession();
        }
        else if ("com.zennovex.cm.test.PAUSE_SESSION".equals(action))
        {
            // Pauses like endSession but keeps the collector bound and sends no completion
            // broadcast, so RESUME_SESSION can re-enable collection directly.
            testRunner.pauseTests();
            setSchedulingEnabled(false);
            transmitMonitor.setForceUploadTesting(false);
            RootApplication.getInstance().setInitialized(false, TAG);
        }
        else if ("com.zennovex.cm.test.RESUME_SESSION".equals(action))
        {
            startCollection();
            testRunner.resumeTests();
        }
        else if ("com.zennovex.cm.test.RESET_SESSION".equals(action))
        {
            // Unlike STOP_SESSION, a reset discards results and sends no stopped event before the
            // common teardown.
            resetPending.set(true);
            testRunner.stopTests();
            clearResults();
            endSession();
        }

    }

    /**
     * Called by the event bus for each interval sample and republished as a TestUpdateEvent
     * carrying timestamp, mean, deviation and network info.
     */
    @Subscribe
    public void onSpeedTestInterval(Sample2 peak)
    {
        // Attach the current Wi-Fi signal strength when connected over Wi-Fi
        int dbm = 0;
        String networkName = "Mobile";

        // On mobile the event carries 0 dBm and "Mobile"; on Wi-Fi it carries the RSSI, e.g. -60
        // stays -60 while -135 becomes 0.
        if (signalMonitor.isWifi())
        {
            dbm = signalMonitor.getWifiRssi();
            networkName = "Wi-Fi";

            // Readings below -130 dBm are discarded
            if (dbm < -130)
            {
                dbm = 0;
            }
        }

        TestUpdateEvent ev = new TestUpdateEvent(
                peak.timestamp,
                dbm,
                peak.mean,
                peak.deviation,
                networkName
        );

        MainThreadHolder.getInstance().dispatchResult(ev);
    }

    /**
     * Ends the session as STOP_SESSION does, but without stopping tests or posting a stopped
     * event.
     */
    @Subscribe
    public void onTestSessionEnded(IndexHolder session)
    {
        endSession();
    }

    private static class ServiceLooperThread extends HandlerThread
    {
        public ServiceLooperThread(String name, int priority)
        {
            super(name, priority);
        }

        /**
         * quitSafely lets messages that are already due finish before the looper exits.
         */
        public void stopThread()
        {
            quitSafely();
        }
    }
}
