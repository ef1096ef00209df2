/*
 * Decides how often traffic is sampled and when sampling is reset or suspended, by sending actions
 * to BdeService. Each reading's byte delta reaches onSample, which counts idle and active reads to
 * switch between fast and slow mode; getPeriod then returns the matching period. A single-thread
 * scheduler runs a ResetTask after a configured delay, and that task resends the reset only while
 * running is still set. Screen events pause or resume sampling, and a MonitorEndEvent from the
 * main-thread bus unregisters the controller and shuts the scheduler down.
 */
package com.zennovex.rme.dtm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.cm.data.ndp.samples.SamplePackager;
import com.zennovex.cm.util.DeviceState;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.MainThreadHolder;
import com.squareup.otto.Subscribe;

public class SamplingController implements Sampler {
    /**
     * Period returned by getPeriod in fast mode; slowPeriod is returned in slow mode.
     */
    private long fastPeriod;
    private ScheduledExecutorService scheduler;
    private Future<?> pendingTask;
    private ResetTask resetTask;
    private final Context appContext;
    /**
     * Set by schedule and cleared by sendAction, resetState, setRunning(false) and the end event;
     * ResetTask acts only while it is true.
     */
    private AtomicBoolean running;
    private int windowSize;
    /**
     * Consecutive reads with a zero delta; any active read clears it.
     */
    private int zeroCount;
    /**
     * Consecutive reads with a non-zero delta; any idle read clears it.
     */
    private int activeCount;
    private int fastThreshold;
    private int slowThreshold;
    private long slowPeriod;
    /**
     * An entryCount above this requests a reset directly and skips the mode counters.
     */
    private int restartThreshold;
    private boolean slowMode;
    /**
     * Delay in seconds before a scheduled ResetTask runs.
     */
    private int delaySeconds;
    /**
     * True while the screen is off; lets a long idle run in slow mode suspend sampling.
     */
    private boolean paused;

    public SamplingController(Context context) {
        this.appContext = context.getApplicationContext();
        this.running = new AtomicBoolean();
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        this.resetTask = new ResetTask(this);
        this.loadConfig();
        this.resetState();
        // Registers on the main-thread bus so onMonitorEndEvent can receive the monitor's end
        // event.
        MainThreadHolder.getInstance().register(this);
    }

    // Switches to slow mode after slowThreshold idle reads and back to fast mode after fastThreshold active reads.
    public void onSample(long delta, int entryCount) {
        if(entryCount > this.restartThreshold) {
            // From API 26 startService can throw IllegalStateException while the app is in the
            // background; the request is then dropped.
            if(Build.VERSION.SDK_INT < 26) {
                this.appContext.startService(new Intent(this.appContext, BdeService.class).setAction("com.zennovex.rme.dtm.RESET_SAMPLING"));
            } else {
                try {
                    this.appContext.startService(new Intent(this.appContext, BdeService.class).setAction("com.zennovex.rme.dtm.RESET_SAMPLING"));
                } catch (IllegalStateException ignored) {
                    return;
                }
            }

        } else {
            boolean changeMode = false;
            // With slowThreshold 3, three zero deltas in a row in fast mode switch to slow mode
            // and zero the counter; one non-zero delta in between starts the count over.
            if(delta == 0L) {
                ++this.zeroCount;
                this.activeCount = 0;
                if(!this.slowMode && this.zeroCount == this.slowThreshold) {
                    this.zeroCount = 0;
                    this.slowMode = true;
                    changeMode = true;
                }
            } else {
                this.zeroCount = 0;
                ++this.activeCount;
                // The == test fires once, on exactly the fastThreshold-th active read in a row
                // while slow.
                if(this.slowMode && this.activeCount == this.fastThreshold) {
                    this.slowMode = false;
                    changeMode = true;
                }
            }

            if(changeMode) {
                this.sendAction("com.zennovex.rme.dtm.RESET_SAMPLING");
            } else if(this.paused && this.slowMode && this.zeroCount == this.slowThreshold) {
                this.sendAction("com.zennovex.rme.dtm.SUSPEND_SAMPLING");
            }

        }
    }

    public String getMode() {
        return this.slowMode?"slow":"fast";
    }

    /**
     * Reads both thresholds, both periods, the restart threshold and the delay from the shared
     * ClientConfig; calling it again overwrites them with current values.
     */
    public void loadConfig() {
        ClientConfig c = ClientConfig.getInstance();
        this.fastThreshold = c.getBatteryState();
        this.slowThreshold = c.getDockState();
        this.windowSize = c.getNetworkState();
        this.fastPeriod = c.getChargingState();
        this.slowPeriod = c.getAirplaneState();
        this.restartThreshold = c.getPowerState();
        this.delaySeconds = c.getScreenState();
    }

    /**
     * Returns to fast mode with cleared counters and running false; paused follows the current
     * screen state.
     */
    public void resetState() {
        this.running.set(false);
        this.zeroCount = 0;
        this.activeCount = 0;
        this.slowMode = false;
        this.paused = !DeviceState.getInstance().isScreenOn(this.appContext);
    }

    /**
     * Called from ResetTask on the scheduler thread; does nothing if running was cleared in the
     * meantime.
     */
    protected void resetIfRunning() {
        if(this.running.get()) {
            if(Build.VERSION.SDK_INT < 26) {
                this.appContext.startService(new Intent(this.appContext, BdeService.class).setAction("com.zennovex.rme.dtm.RESET_SAMPLING"));
            } else {
                try {
                    this.appContext.startService(new Intent(this.appContext, BdeService.class).setAction("com.zennovex.rme.dtm.RESET_SAMPLING"));
                } catch (IllegalStateException ignored) {
                    ;
                }
            }
        }

    }

    @Subscribe
    public void onMonitorEndEvent(DtmMonitor.MonitorEndEvent event) {
        // Unregisters first so no later bus events reach this controller.
        MainThreadHolder.getInstance().unregister(this);
        this.running.set(false);
        if(this.scheduler != null) {
            this.scheduler.shutdown();

            try {
                // Waits at most 200 ms for a ResetTask that is already running; if the wait is
                // interrupted, the thread's interrupt flag is set again.
                this.scheduler.awaitTermination(200L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

    }

    /**
     * A pending ResetTask is cancelled for either value of state, without interrupting one already
     * running.
     */
    public void setRunning(boolean state) {
        this.running.set(state);
        if(this.pendingTask != null && !this.pendingTask.isDone()) {
            this.pendingTask.cancel(false);
        }

    }

    public long getPeriod() {
        return this.slowMode?this.slowPeriod:this.fastPeriod;
    }

    /**
     * Replaces any pending ResetTask with one that fires after delaySeconds, then marks sampling
     * as running.
     */
    public void schedule(long period) {
        if(this.pendingTask != null && !this.pendingTask.isDone()) {
            this.pendingTask.cancel(false);
        }

        this.pendingTask = this.scheduler.schedule(this.resetTask, (long)this.delaySeconds, TimeUnit.SECONDS);
        this.running.set(true);
    }

    public void onDeviceEvent(SamplingController.DeviceEvent event) {
        // Only Screen is handled; the other constants reach the default case and are ignored.
        switch(event) {
        case Screen:
            this.onScreenChanged(event.resetOnEvent);
            break;
        default:
            break;
        }
    }

    /**
     * resetOnEvent true means the screen is on: if not running, state is reset and a reset is
     * sent, then the sample observer starts. False clears zeroCount and stops the observers, so
     * the suspend count starts fresh.
     */
    protected void onScreenChanged(boolean resetOnEvent) {
        this.paused = !resetOnEvent;
        if(resetOnEvent) {
            if(!this.running.get()) {
                this.resetState();
                this.sendAction("com.zennovex.rme.dtm.RESET_SAMPLING");
            }

            SamplePackager.getInstance(this.appContext).startSampleObserver();
        } else {
            this.zeroCount = 0;
            SamplePackager.getInstance(this.appContext).stopSampleObservers(true);
        }

    }

    /**
     * Clears running before the start request, so a pending ResetTask will not send a second
     * reset.
     */
    private void sendAction(String action) {
        this.running.set(false);
        if(Build.VERSION.SDK_INT < 26) {
            this.appContext.startService(new Intent(this.appContext, BdeService.class).setAction(action));
        } else {
            try {
                this.appContext.startService(new Intent(this.appContext, BdeService.class).setAction(action));
            } catch (IllegalStateException ignored) {
                return;
            }
        }

    }

    /**
     * Holds the controller weakly so a queued task does not keep it alive; once it is collected
     * the task does nothing.
     */
    private static class ResetTask implements Runnable {
        WeakReference<SamplingController> monitor;

        public ResetTask(SamplingController controller) {
            this.monitor = new WeakReference<>(controller);
        }

        @Override
        public void run() {
            Thread.currentThread().setName("DTM-MC");
            SamplingController controller = this.monitor.get();
            if(controller != null) {
                controller.resetIfRunning();
            }

        }
    }

    /**
     * Each constant carries one mutable resetOnEvent flag, which onDeviceEvent reads for Screen.
     */
    public static enum DeviceEvent {
        Screen,
        Power,
        Battery,
        Dock,
        Airplane;

        boolean resetOnEvent;
    }
}
