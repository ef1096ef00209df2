package com.zennovex.rootshare.utilities;

import android.os.SystemClock;

/**
 * The time source of samples and events. Sample times are epoch milliseconds counted on the
 * elapsed-time clock from the moment this clock was made, so a change of the device's wall clock
 * does not make them jump; currentTimeMillis gives the wall clock itself.
 */
public class Clock {
    private static Clock instance;

    /** Wall-clock time and elapsed time, read together when the clock was made. */
    private final long baseTimeMillis;
    private final long baseElapsed;

    private Clock() {
        baseTimeMillis = System.currentTimeMillis();
        baseElapsed = SystemClock.elapsedRealtime();
    }

    public static synchronized Clock getInstance() {
        if (instance == null) {
            instance = new Clock();
        }
        return instance;
    }

    /** @return Epoch milliseconds as counted by the elapsed-time clock. */
    public long getElapsedTime() {
        return baseTimeMillis + (SystemClock.elapsedRealtime() - baseElapsed);
    }

    /** @return The time of an event, the same as getElapsedTime. */
    public long now() {
        return getElapsedTime();
    }

    /** @return The start time of a test session, the same as getElapsedTime. */
    public long getTime() {
        return getElapsedTime();
    }

    /** @return The device's wall clock. */
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
