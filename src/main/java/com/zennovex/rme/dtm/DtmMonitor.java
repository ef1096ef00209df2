package com.zennovex.rme.dtm;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.BdeMonitorEvent;
import unnamed.MainThreadHolder;

/**
 * Runs BDE sessions for BdeService. A session opens with a traffic snapshot, then a ReadTask reads
 * the traffic counters every sampler period and the recorder writes what changed. The session
 * closes on reset, suspend, stop, update or end; reset and update open the next one at once.
 */
public class DtmMonitor {

    public enum SamplingEvent {
        START,
        RESET,
        STOP,
        SUSPEND,
        UPDATE,
        END
    }

    /**
     * Posted once the monitor has ended, so the helpers registered on the bus stop their threads.
     */
    public static class MonitorEndEvent {
    }

    /**
     * Held by ReadTask while it reads and writes, and here while a session opens or closes.
     */
    final Object lock = new Object();
    final UidTrafficTracker uidTracker;
    final TrafficRecorder recorder;
    final SamplingController sampler;
    int readCount;
    int sampleCount;
    long sessionId;
    long lastTimestamp;
    volatile Future<?> task;
    private final ScheduledExecutorService executor;

    public DtmMonitor(UidTrafficTracker uidTracker, TrafficRecorder recorder, SamplingController sampler) {
        this.uidTracker = uidTracker;
        this.recorder = recorder;
        this.sampler = sampler;
        this.executor = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * True while a session is open and its reads are scheduled.
     */
    public boolean isRunning() {
        return this.task != null && !this.task.isDone();
    }

    public void dispatch(SamplingEvent event) {
        switch (event) {
        case START:
            // A running session goes on; only an idle monitor opens one.
            if (!this.isRunning()) {
                this.startSession();
            }
            break;
        case RESET:
            this.endSession();
            this.startSession();
            break;
        case UPDATE:
            // The new settings reach the sampler's periods through a new session.
            if (this.isRunning()) {
                this.endSession();
                this.startSession();
            }
            break;
        case SUSPEND:
        case STOP:
            this.endSession();
            break;
        case END:
            this.endSession();
            this.executor.shutdown();
            MainThreadHolder.getInstance().dispatchResult(new MonitorEndEvent());
            break;
        }
    }

    private void startSession() {
        // Read before the first read is scheduled, which may already change the sampler's mode.
        long period = this.sampler.getPeriod();
        String mode = this.sampler.getMode();
        synchronized (this.lock) {
            // A session that an earlier run left open is closed before the next one opens.
            this.recorder.recoverInterruptedSession();
            this.uidTracker.refresh();
            this.sessionId = this.recorder.recordCurrentTraffic();
            this.lastTimestamp = System.currentTimeMillis();
            this.readCount = 0;
            this.sampleCount = 0;
        }
        this.task = this.executor.scheduleAtFixedRate(new ReadTask(this), period, period, TimeUnit.MILLISECONDS);
        // Starts the session's time span, after which the sampler asks for a reset.
        this.sampler.schedule(period);
        MainThreadHolder.getInstance().dispatchResult(new BdeMonitorEvent(this.sessionId, mode, period));
    }

    private void endSession() {
        // Cancels the sampler's pending reset, so a closed session is not reopened by it.
        this.sampler.setRunning(false);
        if (this.isRunning()) {
            this.task.cancel(false);
            synchronized (this.lock) {
                this.recorder.endSession(this.sessionId);
            }
        }
    }
}
