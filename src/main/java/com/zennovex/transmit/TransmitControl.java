package com.zennovex.transmit;
// SCRATCH ONLY
public class TransmitControl {
    public static int calls;
    public static void cancelTimeout() { calls++; }
    public static void scheduleFiveDayTimeout() { calls++; }
    public static void scheduleTwelveHourTimeout() { calls++; }
}
