package com.zennovex.coveragemap;

import android.content.Context;

import java.util.concurrent.Semaphore;

/**
 * The flags the older test screen and its SpeedTestTask pass each other, each a semaphore that
 * starts with no permits. startSemaphore starts a run; pausedSemaphore holds a permit while a run
 * goes on, so that a tap pauses it; pauseRequestSemaphore asks the run to stop; testingSemaphore
 * wakes the task from a wait.
 */
public class TestSemaphores {

    private final Semaphore start = new Semaphore(0);
    private final Semaphore paused = new Semaphore(0);
    private final Semaphore pauseRequest = new Semaphore(0);
    private final Semaphore testing = new Semaphore(0);
    private final Semaphore dataTypeChangeDetected = new Semaphore(0);
    private final Semaphore dataTypeChangeFromCellularToWifi = new Semaphore(0);
    private final Semaphore dataTypeChangeToWifi = new Semaphore(0);
    private final Semaphore simulatedPausePush = new Semaphore(0);
    private final Semaphore dataLoss = new Semaphore(0);

    public TestSemaphores(Context context) {
    }

    public static boolean isDrained(Semaphore semaphore) {
        return semaphore.availablePermits() <= 0;
    }

    public Semaphore startSemaphore() { return start; }
    public Semaphore pausedSemaphore() { return paused; }
    public Semaphore pauseRequestSemaphore() { return pauseRequest; }
    public Semaphore testingSemaphore() { return testing; }
    public Semaphore dataTypeChangeDetectedSemaphore() { return dataTypeChangeDetected; }
    public Semaphore dataTypeChangeFromCellularToWifiSemaphore() { return dataTypeChangeFromCellularToWifi; }
    public Semaphore dataTypeChangeToWifiSemaphore() { return dataTypeChangeToWifi; }
    public Semaphore simulatedPausePushSemaphore() { return simulatedPausePush; }
    public Semaphore dataLossSemaphore() { return dataLoss; }
}
