package com.zennovex.rootshare.utilities;

import java.util.TimeZone;

/**
 * An instant in epoch milliseconds, paired with the default time zone's UTC offset at that
 * instant.
 */
public class TimestampOffset {
    private final long timeMillis;
    private final int offsetMillis;



    protected TimestampOffset(long timeMillis, int offsetMillis) {
        this.timeMillis = timeMillis;
        this.offsetMillis = offsetMillis;
    }

    /**
     * The offset includes daylight saving at timeMillis, e.g. 7200000 for a zone at UTC+2. It is
     * -1 if no default zone could be obtained.
     */
    public static int getOffset2(long timeMillis) {
        int tz = -1;
        final TimeZone currentTimeZone;
        try {
            currentTimeZone = TimeZone.getDefault();
            tz = currentTimeZone.getOffset(timeMillis);
            return tz;
        } catch(NullPointerException e) {
            // return -1
        }
        return tz;
    }

    public static TimestampOffset of(long timeMillis) {
        return create(timeMillis, getOffset2(timeMillis));
    }

    protected static TimestampOffset create(long timeMillis, int offsetMillis) {
        // Times at or before the epoch are rejected. No offset is rejected, since isValidOffset
        // always returns true.
        if(timeMillis <= 0 || !isValidOffset(offsetMillis)) {
            throw new IllegalArgumentException("Time is like a river that yearns to flow. This is dry...non-flowing. Bad Time.");
        }
        return new TimestampOffset(timeMillis, offsetMillis);
    }

    public static boolean isValidOffset(int offset) {
        return true;
    }


}
