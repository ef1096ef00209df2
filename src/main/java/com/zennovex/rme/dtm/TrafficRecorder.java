/*
 * Persists traffic sessions and their samples through the content resolver. recordCurrentTraffic
 * opens a session with readSessionMetric and starts the device snapshot collector. insertSample
 * writes one summary row per read. insertUidSamples writes one row per uid and counter key.
 * endSession keeps a session only if snapshot rows exist for it and otherwise deletes its stored
 * records.
 */
package com.zennovex.rme.dtm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.zennovex.data.provider.SampleStore2;
import com.zennovex.rme.BaseSessionTracker;

import java.util.List;

import unnamed.DataCategory;
import unnamed.IdColumns;
import unnamed.RmeDbHelper;
import unnamed.TrafficIntervalContract;
import unnamed.TrafficSnapshotContract;
import unnamed.ValueStore;

public class TrafficRecorder extends BaseSessionTracker {
    /**
     * Started with the session id and start time by recordCurrentTraffic.
     */
    DeviceSnapshotCollector dataStore;

    public TrafficRecorder(Context context) {
        super(context);
        this.dataStore = new DeviceSnapshotCollector(context);
    }

    @Override
    public void endSession(long sessionId) {
        // Session ids of 0 or below are ignored.
        if(sessionId > 0L) {
            long endTime = System.currentTimeMillis();
            // The id is converted to its stored form so the where clause matches the value as it
            // was written.
            String where = TrafficSnapshotContract.sessionId + " = " + TrafficSnapshotContract.sessionId.toStoredValue(this.store.getStore(), Long.valueOf(sessionId));
            Cursor cursor = this.contentResolver.query(TrafficSnapshotContract.getContentUri(), new String[]{TrafficSnapshotContract.sessionId.toString()}, where, (String[])null, IdColumns.ID + " DESC");
            // Stays -1 when the query returns null, so that case is handled like an empty session.
            int count = -1;

            if(cursor != null) {
                try {
                    count = cursor.getCount();
                } finally {
                    cursor.close();
                }
            }

            // For example, three snapshot rows pass a count of 3 to writeSessionMetric; zero rows
            // delete the session's stored row and its DTM records instead.
            if(count > 0) {
                this.writeSessionMetric(sessionId, endTime, count);
            } else {
                SampleStore2.getInstance((Context)null).deleteRow(sessionId);
                RmeDbHelper.deleteDtmRecords(this.contentResolver, sessionId, false);
            }

        }
    }

    /**
     * Uses one timestamp for both the session lookup and the collector start, and returns the
     * session id that callers pass to the insert methods.
     */
    public long recordCurrentTraffic() {
        long sampleTime = System.currentTimeMillis();
        long sessionId = this.readSessionMetric(sampleTime, DataCategory.Traffic);
        this.dataStore.start(sessionId, sampleTime);
        return sessionId;
    }

    /**
     * Writes one snapshot row per read, placing the four SessionStats values into the rx and tx
     * byte columns as paired below; stats is dereferenced, so it must not be null.
     */
    public void insertSample(long sessionId, long sampleTime, long timeDelta, SessionStats stats) {
        ValueStore values = this.store.newRecord();
        values.put(TrafficSnapshotContract.sessionId, Long.valueOf(sessionId));
        values.put(TrafficSnapshotContract.sampleTime, Long.valueOf(sampleTime));
        values.put(TrafficSnapshotContract.timeDelta, Long.valueOf(timeDelta));
        values.put(TrafficSnapshotContract.mobileRxBytes, Long.valueOf(stats.count));
        values.put(TrafficSnapshotContract.totalRxBytes, Long.valueOf(stats.bytesSent));
        values.put(TrafficSnapshotContract.mobileTxBytes, Long.valueOf(stats.startTime));
        values.put(TrafficSnapshotContract.totalTxBytes, Long.valueOf(stats.endTime));
        this.store.insertRecord(TrafficSnapshotContract.getContentUri(), values);
    }

    /**
     * A null list writes nothing; otherwise each uid record writes one row per key in its entries
     * map, with the counter set taken from that entry's foreground flag.
     */
    public void insertUidSamples(long sessionId, long sampleTime, List<UidRecord> samples) {
        if(samples != null) {
            for(UidRecord record : samples) {
                for(String key : record.entries.keySet()) {
                    TrafficCounters counters = record.entries.get(key);
                    this.insertUidRow(sessionId, sampleTime, record.uid, counters, counters.foreground);
                }
            }

        }
    }

    /**
     * Looks up the package name on every call; counters of zero or below are left out of the row
     * instead of being stored.
     */
    private void insertUidRow(long sessionId, long sampleTime, int uid, TrafficCounters counters, boolean foreground) {
        PackageManager pm = this.context.getPackageManager();
        ValueStore values = this.store.newRecord();
        // uid 0 has no package name
        String packageName = uid == 0?"Root":pm.getNameForUid(uid);
        values.put(TrafficIntervalContract.SESSION_ID, Long.valueOf(sessionId));
        values.put(TrafficIntervalContract.SAMPLE_TIME, Long.valueOf(sampleTime));
        values.put(TrafficIntervalContract.PROCESS_UID, Integer.valueOf(uid));
        values.put(TrafficIntervalContract.PACKAGE_NAME, packageName);
        values.put(TrafficIntervalContract.NETWORK_INTERFACE, counters.appTag);
        // The counter set is stored as 1 for foreground traffic and 0 otherwise.
        values.put(TrafficIntervalContract.COUNTER_SET, Integer.valueOf(foreground?1:0));
        if(counters.rxBytes > 0L) {
            values.put(TrafficIntervalContract.TOTAL_RX_DELTA_BYTES, Long.valueOf(counters.rxBytes));
        }

        if(counters.rxPackets > 0L) {
            values.put(TrafficIntervalContract.TOTAL_RX_DELTA_PACKETS, Long.valueOf(counters.rxPackets));
        }

        if(counters.rxTcpBytes > 0L) {
            values.put(TrafficIntervalContract.TCP_RX_DELTA_BYTES, Long.valueOf(counters.rxTcpBytes));
        }

        if(counters.rxTcpPackets > 0L) {
            values.put(TrafficIntervalContract.TCP_RX_DELTA_PACKETS, Long.valueOf(counters.rxTcpPackets));
        }

        if(counters.rxUdpBytes > 0L) {
            values.put(TrafficIntervalContract.UDP_RX_DELTA_BYTES, Long.valueOf(counters.rxUdpBytes));
        }

        if(counters.rxUdpPackets > 0L) {
            values.put(TrafficIntervalContract.UDP_RX_DELTA_PACKETS, Long.valueOf(counters.rxUdpPackets));
        }

        if(counters.txBytes > 0L) {
            values.put(TrafficIntervalContract.TOTAL_TX_DELTA_BYTES, Long.valueOf(counters.txBytes));
        }

        if(counters.txPackets > 0L) {
            values.put(TrafficIntervalContract.TOTAL_TX_DELTA_PACKETS, Long.valueOf(counters.txPackets));
        }

        if(counters.txTcpBytes > 0L) {
            values.put(TrafficIntervalContract.TCP_TX_DELTA_BYTES, Long.valueOf(counters.txTcpBytes));
        }

        if(counters.txTcpPackets > 0L) {
            values.put(TrafficIntervalContract.TCP_TX_DELTA_PACKETS, Long.valueOf(counters.txTcpPackets));
        }

        if(counters.txUdpBytes > 0L) {
            values.put(TrafficIntervalContract.UDP_TX_DELTA_BYTES, Long.valueOf(counters.txUdpBytes));
        }

        if(counters.txUdpPackets > 0L) {
            values.put(TrafficIntervalContract.UDP_TX_DELTA_PACKETS, Long.valueOf(counters.txUdpPackets));
        }

        this.store.insertRecord(TrafficIntervalContract.getContentUri(), values);
    }
}
