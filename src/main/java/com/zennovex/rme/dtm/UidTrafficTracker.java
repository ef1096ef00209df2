/*
 * Tracks per-uid traffic on releases before API 26 by reading the kernel's xt_qtaguid stats file,
 * alongside device-wide TrafficStats totals on all releases. refresh() clears the per-uid
 * baseline, records the current totals and reads a fresh baseline. Each later accumulateFromFile()
 * reports whether any total moved and, on the file path, rereads the file and turns changed
 * entries into deltas against the baseline. It then advances the baseline in place and returns the
 * uids that had traffic. parseStats is the only file parser, and both readers depend on refresh
 * having filled uidStats first.
 */
package com.zennovex.rme.dtm;

import android.net.TrafficStats;
import android.os.Build;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import unnamed.IoUtils;

final class UidTrafficTracker {

    /**
     * Per-uid baseline keyed by uid and holding cumulative totals per interface_set key.
     * recordDelta updates it in place.
     */
    private final SparseArray<UidRecord> uidStats;
    /**
     * Stores the last device-wide totals in SessionStats fields: endTime holds total tx bytes,
     * bytesSent total rx, startTime mobile tx and count mobile rx.
     */
    private final SessionStats lastTotals;
    /**
     * The stats file is read only below API 26; otherwise statsFile stays null and only
     * TrafficStats totals are tracked.
     */
    private final boolean useProcFile = Build.VERSION.SDK_INT < 26;
    private final File statsFile = useProcFile ? new File("/proc/net/xt_qtaguid/stats") : null;

    UidTrafficTracker() {
        this.uidStats = new SparseArray<>();
        this.lastTotals = new SessionStats();
    }

    private void readStatsFile() {
        if (this.useProcFile) {
            File statsFile = this.statsFile;
            if (statsFile != null) {
                BufferedReader reader = null;

                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(statsFile)));
                    // Only uids missing from uidStats are added. Because refresh clears the map
                    // first, this fills a complete baseline. An IOException leaves the baseline
                    // empty or partial.
                    SparseArray<UidRecord> diff = this.parseStats(reader, System.currentTimeMillis(), false);
                    int i = 0;

                    for(int size = diff.size(); i < size; ++i) {
                        UidRecord record = diff.valueAt(i);
                        if (this.uidStats.get(record.uid) == null) {
                            this.uidStats.put(record.uid, record);
                        }
                    }
                } catch (IOException e) {
                } finally {
                    IoUtils.closeQuietly(reader);
                }
            }
        }

    }

    void refresh() {
        // Clearing first means the next accumulateFromFile compares against this moment, not an
        // older baseline.
        this.uidStats.clear();
        this.lastTotals.endTime = TrafficStats.getTotalTxBytes();
        this.lastTotals.bytesSent = TrafficStats.getTotalRxBytes();
        this.lastTotals.startTime = TrafficStats.getMobileTxBytes();
        this.lastTotals.count = TrafficStats.getMobileRxBytes();
        if (this.useProcFile) {
            this.readStatsFile();
        }

    }

    /**
     * The timestamp argument is not read. The reading is stamped with the current wall-clock time.
     */
    TrafficReading accumulateFromFile(long timestamp) {
        TrafficReading reading = new TrafficReading();
        reading.trigger = new SessionStats();
        reading.trigger.count = TrafficStats.getMobileRxBytes();
        reading.trigger.bytesSent = TrafficStats.getTotalRxBytes();
        reading.trigger.startTime = TrafficStats.getMobileTxBytes();
        reading.trigger.endTime = TrafficStats.getTotalTxBytes();
        // Becomes true if any of the four totals differs from the last call. For example, mobile
        // rx moving from 1000 to 1500 sets it even when the other three are unchanged.
        reading.changed = this.lastTotals.startTime != reading.trigger.startTime || this.lastTotals.count != reading.trigger.count || this.lastTotals.endTime != reading.trigger.endTime || this.lastTotals.bytesSent != reading.trigger.bytesSent;
        // The stored totals always advance, so changed reflects only movement since the previous
        // call.
        this.lastTotals.startTime = reading.trigger.startTime;
        this.lastTotals.count = reading.trigger.count;
        this.lastTotals.endTime = reading.trigger.endTime;
        this.lastTotals.bytesSent = reading.trigger.bytesSent;
        reading.timestamp = System.currentTimeMillis();
        if (this.useProcFile) {
            this.recordDelta(reading);
        }

        return reading;
    }

    private void recordDelta(TrafficReading reading) {
        if (this.useProcFile) {
            File statsFile = this.statsFile;
            if (statsFile != null) {
                BufferedReader reader = null;

                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(statsFile)));
                    SparseArray<UidRecord> records = this.parseStats(reader, reading.timestamp, false);
                    reading.uidStats = new LinkedList<>();
                    int i = 0;
                    // Read before the loop, so uids added to an empty baseline during this pass
                    // still count as having no baseline.
                    boolean noAppRecords = this.uidStats.size() <= 0;

                    for(int size = records.size(); i < size; ++i) {
                        UidRecord snapshot = records.valueAt(i);
                        UidRecord prior = this.uidStats.get(snapshot.uid);
                        boolean added = prior == null;
                        boolean processed;
                        if (added) {
                            this.uidStats.put(snapshot.uid, snapshot);
                            // New uids are only reported once a baseline exists
                            processed = !noAppRecords;
                        } else {
                            // Only uids whose record no longer equals the baseline are diffed and
                            // reported.
                            added = !prior.equals(snapshot);
                            processed = added;
                            if (added) {
                                Iterator<String> keys = snapshot.entries.keySet().iterator();

                                while(keys.hasNext()) {
                                    String key = keys.next();
                                    if (prior.entries.containsKey(key)) {
                                        TrafficCounters entry = snapshot.entries.get(key);
                                        // Turns the snapshot entry into a delta and moves the
                                        // baseline entry to the new totals. The byte delta is
                                        // added to the reading.
                                        reading.bytesDelta += this.diffAndAdvance(prior.entries.get(key), entry);
                                    } else {
                                        // A key that is new for this uid has no previous total, so
                                        // it is reported with its absolute counters and is not
                                        // added to bytesDelta.
                                        prior.entries.put(key, snapshot.entries.get(key));
                                    }
                                }
                            }
                        }

                        if (processed) {
                            // Entries whose delta shows no traffic are dropped. The number that
                            // remain is added to the reading's count.
                            reading.count += this.pruneAndCount(snapshot);
                            reading.uidStats.add(snapshot);
                        }
                    }
                } catch (IOException e) {
                } finally {
                    IoUtils.closeQuietly(reader);
                }
            }
        }

    }

    // Turns rhs into the delta against lhs and stores rhs's former totals in lhs.
    private long diffAndAdvance(TrafficCounters lhs, TrafficCounters rhs) {
        // For example, lhs.rxBytes 1000 and rhs.rxBytes 1500 leave rhs at 500 and lhs at 1500. A
        // counter that drops gives a negative delta, and lhs still takes the new lower total.
        rhs.rxBytes -= lhs.rxBytes;
        lhs.rxBytes += rhs.rxBytes;
        rhs.rxPackets -= lhs.rxPackets;
        lhs.rxPackets += rhs.rxPackets;
        rhs.rxTcpBytes -= lhs.rxTcpBytes;
        lhs.rxTcpBytes += rhs.rxTcpBytes;
        rhs.rxTcpPackets -= lhs.rxTcpPackets;
        lhs.rxTcpPackets += rhs.rxTcpPackets;
        rhs.rxUdpBytes -= lhs.rxUdpBytes;
        lhs.rxUdpBytes += rhs.rxUdpBytes;
        rhs.rxUdpPackets -= lhs.rxUdpPackets;
        lhs.rxUdpPackets += rhs.rxUdpPackets;
        rhs.txBytes -= lhs.txBytes;
        lhs.txBytes += rhs.txBytes;
        rhs.txPackets -= lhs.txPackets;
        lhs.txPackets += rhs.txPackets;
        rhs.txTcpBytes -= lhs.txTcpBytes;
        lhs.txTcpBytes += rhs.txTcpBytes;
        rhs.txTcpPackets -= lhs.txTcpPackets;
        lhs.txTcpPackets += rhs.txTcpPackets;
        rhs.txUdpBytes -= lhs.txUdpBytes;
        lhs.txUdpBytes += rhs.txUdpBytes;
        rhs.txUdpPackets -= lhs.txUdpPackets;
        lhs.txUdpPackets += rhs.txUdpPackets;
        // Returns the byte delta in both directions, not the packet delta.
        return rhs.rxBytes + rhs.txBytes;
    }

    private int pruneAndCount(UidRecord record) {
        // Removes entries in place, so the record passed in loses its no-traffic entries.
        Iterator<Map.Entry<String, TrafficCounters>> iterator = record.entries.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<String, TrafficCounters> entry = iterator.next();
            if (!entry.getValue().hasTraffic()) {
                iterator.remove();
            }
        }

        return record.entries.size();
    }

    private SparseArray<UidRecord> parseStats(BufferedReader reader, long timestamp, boolean appUidsOnly) throws IOException {
        SparseArray<UidRecord> records = new SparseArray<>();
        // The first line holds column headers and is skipped.
        reader.readLine();

        while(true) {
            String line;
            while(true) {
                while((line = reader.readLine()) != null) {
                    String[] values = line.split(" ");
                    // Lines need at least 19 space-separated fields, following the xt_qtaguid
                    // layout: iface at 1, tag at 2, uid at 3, set at 4, then rx, tx, TCP and UDP
                    // counters. The "other" columns 13-14 and 19-20 are not read.
                    if (values.length > 18) {
                        try {
                            int uid = Integer.parseInt(values[3]);
                            if (!appUidsOnly || this.isAppUid(uid)) {
                                // Only untagged lines are kept, because tagged lines repeat part
                                // of the same uid's traffic.
                                if (this.parseTagId(values[2]) != 0L) {
                                    continue;
                                }

                                TrafficCounters counters = new TrafficCounters(values[1], Integer.parseInt(values[4]) == 1);
                                counters.rxBytes = Long.parseLong(values[5]);
                                counters.rxPackets = Long.parseLong(values[6]);
                                counters.rxTcpBytes = Long.parseLong(values[9]);
                                counters.rxTcpPackets = Long.parseLong(values[10]);
                                counters.rxUdpBytes = Long.parseLong(values[11]);
                                counters.rxUdpPackets = Long.parseLong(values[12]);
                                counters.txBytes = Long.parseLong(values[7]);
                                counters.txPackets = Long.parseLong(values[8]);
                                counters.txTcpBytes = Long.parseLong(values[15]);
                                counters.txTcpPackets = Long.parseLong(values[16]);
                                counters.txUdpBytes = Long.parseLong(values[17]);
                                counters.txUdpPackets = Long.parseLong(values[18]);
                                StringBuilder tagBuilder = new StringBuilder();
                                tagBuilder.append(values[1]);
                                tagBuilder.append("_");
                                tagBuilder.append(Integer.parseInt(values[4]));
                                String appTag = tagBuilder.toString();
                                // Lines with no bytes in either direction are dropped. A repeated
                                // interface_set key for the same uid overwrites the earlier entry.
                                if (counters.hasTraffic()) {
                                    UidRecord record = records.get(uid);
                                    if (record == null) {
                                        record = new UidRecord(uid);
                                        record.entries.put(appTag, counters);
                                        records.put(uid, record);
                                    } else {
                                        record.entries.put(appTag, counters);
                                    }
                                }
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                }

                // The only way out of the loops is end of input. The reader is closed here before
                // the records are returned.
                reader.close();
                return records;
            }
        }
    }

    private long parseTagId(String str) {
        int end = str.length();
        // The tag is the upper half of the hex value. "0x0000000000000000" keeps "0x00000000",
        // which decodes to 0. A string of 10 characters or fewer is treated as tag 0.
        return end > 10 ? Long.decode(str.substring(0, end - 8)) : 0L;
    }

    private boolean isAppUid(int uid) {
        // This is the Android application uid range, 10000 through 19999, both ends included.
        return uid >= 10000 && uid <= 19999;
    }
}
