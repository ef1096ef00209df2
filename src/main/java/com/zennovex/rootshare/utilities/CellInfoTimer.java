package com.zennovex.rootshare.utilities;

import android.os.SystemClock;
import android.telephony.CellInfo;

/**
 * Ages of CellInfo entries in milliseconds. CellInfo.getTimeStamp() is in elapsed-realtime
 * nanoseconds.
 */
public class CellInfoTimer {

    /**
     * Elapsed realtime when this timer was made; every getTimestamp is measured against it, so
     * the cells of one list are compared at one instant.
     */
    private final long elapsedNanos = SystemClock.elapsedRealtimeNanos();

    /**
     * Age of the entry now.
     */
    public long getAge(CellInfo cellInfo) {
        return (SystemClock.elapsedRealtimeNanos() - cellInfo.getTimeStamp()) / 1000000L;
    }

    /**
     * Age of the entry when this timer was made; a smaller value is a newer entry.
     */
    public long getTimestamp(CellInfo cellInfo) {
        return (elapsedNanos - cellInfo.getTimeStamp()) / 1000000L;
    }
}
