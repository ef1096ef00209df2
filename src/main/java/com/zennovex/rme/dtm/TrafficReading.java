/*
 * Holds one traffic read that ReadTask records and reports.
 */
package com.zennovex.rme.dtm;

import java.util.List;

public class TrafficReading {
    long timestamp;
    long bytesDelta;
    int count;
    boolean changed;
    SessionStats trigger;
    List<UidRecord> uidStats;
}
