package com.zennovex.coveragemap;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.squareup.otto.Subscribe;
import com.zennovex.coveragemap.ui.TestStatusActivity;
import com.zennovex.data.collection.EventLogger;
import com.zennovex.data.collection.TestType;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.IndexHolder;
import unnamed.IndexHolder2;
import unnamed.MainThreadHolder;
import unnamed.Sample2;
import unnamed.SpeedTestManager;
import unnamed.TestConfig;
import unnamed.TimedSample2;

/**
 * Runs the older test screen's test: waits for Start, then runs cycles of a signal reading and
 * the current engine's download and upload (SpeedTestManager), one cycle, or as many as fit the
 * configured minutes, and reports each step to TestStatusActivity.handler in its message protocol
 * (what 256-262 run state and summary, 513 progress, 514/517 signal, 515 download, 516 upload).
 */
public class SpeedTestTask extends AsyncTask<TestConfig, Void, Void> {

    private final Context context;
    private final EventLogger eventLogger;

    /** The engine's events, handed from the bus (main thread) to the task's thread. */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    private int cycles, attempts, successes;
    private long bytesUsed;
    private final float[] sumMbps = new float[2];
    private final int[] measured = new int[2];

    public SpeedTestTask(Context context, EventLogger eventLogger) {
        this.context = context;
        this.eventLogger = eventLogger;
    }

    @Subscribe public void onPhaseStart(IndexHolder2 e) { events.add(e); }
    @Subscribe public void onInterval(Sample2 e) { events.add(e); }
    @Subscribe public void onPhaseEnd(TimedSample2 e) { events.add(e); }
    @Subscribe public void onSessionEnd(IndexHolder e) { events.add(e); }

    @Override
    protected Void doInBackground(TestConfig... configs) {
        TestConfig config = configs[0];
        TestSemaphores semaphores = config.semaphores;
        SpeedTestManager manager = new SpeedTestManager();
        manager.initialize();
        MainThreadHolder.getInstance().register(this);
        try {
            send(256);
            send(259, 16777216);
            send(260, 0);
            while (!isCancelled()) {
                semaphores.startSemaphore().acquire();
                // The screen releases Start as it is destroyed, after dropping its handler.
                if (isCancelled() || TestStatusActivity.handler == null) {
                    break;
                }
                semaphores.pausedSemaphore().release();
                send(261);
                long end = System.currentTimeMillis() + config.testDuration * 60000L;
                boolean go = true;
                while (go && !isCancelled()) {
                    go = runCycle(config, manager) && config.testDuration > 0
                            && System.currentTimeMillis() < end;
                }
                boolean paused = !TestSemaphores.isDrained(semaphores.pauseRequestSemaphore());
                semaphores.pausedSemaphore().drainPermits();
                semaphores.pauseRequestSemaphore().drainPermits();
                send(260, 0);
                // The alarm tells of a run that came to its end, not of a pause.
                if (config.endNotificationRingtone != null && !paused && !isCancelled()) {
                    config.endNotificationRingtone.play();
                }
            }
        } catch (InterruptedException e) {
            // Cancelled while waiting.
        } finally {
            manager.stopTests();
            MainThreadHolder.getInstance().unregister(this);
            manager.release();
        }
        return null;
    }

    /**
     * One cycle: the signal reading, then download and upload. False when the cycle was paused,
     * cancelled or failed.
     */
    private boolean runCycle(TestConfig config, SpeedTestManager manager) throws InterruptedException {
        TestSemaphores semaphores = config.semaphores;
        List<String> types = Arrays.asList(config.testTypes == null ? new String[0] : config.testTypes);
        if (config.testDuration > 0) {
            send(257, 0);
        }
        sendStatus(513, 61441);
        if (types.contains(TestType.SIGNAL.getName())) {
            readSignal();
        }
        sendStatus(513, 61442, 33);
        attempts++;
        if (!types.contains(TestType.DOWNLOAD.getName()) && !types.contains(TestType.UPLOAD.getName())) {
            return finishCycle();
        }

        events.clear();
        manager.startTests(1);
        int direction = 0;
        boolean stopping = false, lastMeasured = false;
        while (true) {
            if (!stopping && (isCancelled() || !TestSemaphores.isDrained(semaphores.pauseRequestSemaphore()))) {
                // The running phase ends as cancelled (11) and the engine posts nothing after it.
                stopping = true;
                send(257, 1);
                manager.stopTests();
            }
            Object e = events.poll(100, TimeUnit.MILLISECONDS);
            if (e instanceof IndexHolder2) {
                direction = ((IndexHolder2) e).index;
                sendStatus(direction == 0 ? 515 : 516, direction == 0 ? 4355 : 4611);
            } else if (e instanceof Sample2) {
                int kbps = (int) (((Sample2) e).mean * 1000);
                sendStatus(direction == 0 ? 515 : 516, direction == 0 ? 4356 : 4612, kbps);
                sendStatus(direction == 0 ? 515 : 516, direction == 0 ? 4357 : 4613, needle(kbps), 100);
            } else if (e instanceof TimedSample2) {
                TimedSample2 end = (TimedSample2) e;
                int axis = end.axisIndex;
                bytesUsed += end.primaryValue + end.secondaryValue;
                lastMeasured = axis == 1 && (end.stopReason == 0 || end.stopReason == 9);
                send(259, 33554432 | 8, 0, (int) Math.min(bytesUsed, Integer.MAX_VALUE), 0, 0);
                if (stopping) {
                    sendStatus(axis == 0 ? 515 : 516, axis == 0 ? 4361 : 4617);
                    return false;
                } else if (end.stopReason == 0 || end.stopReason == 9) {
                    int kbps = (int) (end.weight * 1000);
                    sendStatus(axis == 0 ? 515 : 516, axis == 0 ? 4359 : 4615, kbps, needle(kbps), axis + 2);
                    sendStatus(513, 61442, axis == 0 ? 66 : 100);
                    sumMbps[axis] += end.weight;
                    measured[axis]++;
                    int avg = (int) (sumMbps[axis] / measured[axis] * 1000);
                    send(259, 33554432 | (axis == 0 ? 2 : 4), 1, 0, avg, 1);
                } else {
                    sendStatus(axis == 0 ? 515 : 516, axis == 0 ? 4360 : 4616);
                    sendSuccess();
                }
            } else if (e instanceof IndexHolder) {
                // The engine's session ended: after the upload, or after a failed subtest.
                return lastMeasured && finishCycle();
            }
        }
    }

    private boolean finishCycle() {
        cycles++;
        successes++;
        send(259, 33554432 | 32, cycles);
        sendSuccess();
        send(262, cycles);
        if (eventLogger != null) {
            eventLogger.logEventValue("TestCycle", Integer.toString(cycles));
        }
        return true;
    }

    /** The share of cycles measured in full, in tenths of a percent. */
    private void sendSuccess() {
        send(259, 33554432 | 16, 1, successes * 1000 / Math.max(attempts, 1), 1);
    }

    /** The needle's place on a scale of 100, one step a Mbps. */
    private static int needle(int kbps) {
        return Math.min(100, kbps / 1000);
    }

    /**
     * The signal reading: Wi-Fi RSSI while on Wi-Fi (517), else the cell signal (514).
     */
    private void readSignal() {
        TelephonyInfo info = TelephonyInfo.getInstance(context);
        if (info.isWifi()) {
            int rssi = info.getWifiRssi();
            sendStatus(517, 4115);
            sendStatus(517, 4116, android.net.wifi.WifiManager.calculateSignalLevel(rssi, 5));
            sendStatus(517, 4117, rssi < -130 ? -999 : rssi);
            sendStatus(517, 4118);
        } else {
            sendStatus(514, 4099);
            SignalStrength strength = null;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                strength = tm == null ? null : tm.getSignalStrength();
            } catch (SecurityException e) {
                // No reading.
            }
            if (strength != null && !strength.getCellSignalStrengths().isEmpty()) {
                sendStatus(514, 4100, strength.getLevel() + 1);
                sendStatus(514, 4101, strength.getCellSignalStrengths().get(0).getDbm());
            } else {
                sendStatus(514, 4101, -990);
            }
            sendStatus(514, 4102);
        }
    }

    private void send(int what, int... value) {
        post(what, null, value);
    }

    private void sendStatus(int what, int status, int... value) {
        post(what, status, value);
    }

    private static void post(int what, Integer status, int[] value) {
        Handler handler = TestStatusActivity.handler;
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what);
        Bundle b = new Bundle();
        if (status != null) {
            b.putInt("Status", status);
        }
        if (value.length > 0) {
            b.putIntArray("Value", value);
        }
        msg.setData(b);
        handler.sendMessage(msg);
    }
}
