/*
 * Builds and inserts one snapshot record on the collector's executor thread each time start()
 * schedules it. It captures network and telephony state first, then opens a record, adds the
 * session values and locations, and copies every captured field and the listener's cached values
 * in before inserting.
 */
package com.zennovex.rme.dtm;

import android.util.Log;

import com.zennovex.application.RootApplication;

import unnamed.ValueStore;
import unnamed.DataColumns;

class SnapshotTask implements Runnable {
    final DeviceSnapshotCollector collector;

    SnapshotTask(DeviceSnapshotCollector deviceSnapshotCollector) {
        this.collector = deviceSnapshotCollector;
    }

    @Override
    public void run() {
        // Names the executor thread so it can be identified in logs and thread dumps.
        Thread.currentThread().setName("DTM-Snap");
        try {
            // Both capture calls must come before the puts below, or the record would hold values
            // from the previous snapshot.
            this.collector.captureDataNetwork();
            this.collector.captureTelephony();
            ValueStore values = this.collector.cellMonitor.newRecord();
            values.put(DataColumns.SESSION_ID, Long.valueOf(this.collector.sessionId));
            values.put(DataColumns.SAMPLE_TIME, Long.valueOf(this.collector.sampleTime));
            // Adds the JSON array of provider fixes and consumes any pending fused fix.
            this.collector.collectLocations(values);
            values.put(DataColumns.PHONE_TYPE, Integer.valueOf(this.collector.phoneType));
            // The listener values are whatever callbacks have arrived by now. They are -1 or null
            // if none has arrived yet, or stale values left from an earlier start.
            values.put(DataColumns.SERVICE_STATE, Integer.valueOf(this.collector.signalListener.serviceState));
            values.put(DataColumns.SERVICE_STATE_OBJECT, this.collector.signalListener.serviceStateText);
            values.put(DataColumns.NR_STATUS, this.collector.signalListener.nrState);
            values.put(DataColumns.NR_BEARER, this.collector.signalListener.nrBearerStatus);
            values.put(DataColumns.NR_FREQUENCY_RANGE, this.collector.signalListener.nrFrequencyRange);
            values.put(DataColumns.CI_ARRAY, this.collector.signalListener.cellInfoList);
            values.put(DataColumns.SS_ARRAY, this.collector.signalListener.signalStrengths);
            values.put(DataColumns.CALL_STATE, Integer.valueOf(this.collector.callState));
            // Booleans are stored as 1 or 0.
            values.put(DataColumns.AIRPLANE_MODE, Integer.valueOf(this.collector.airplaneMode ? 1 : 0));
            values.put(DataColumns.TELEPHONY_ROAMING, Integer.valueOf(this.collector.networkRoaming ? 1 : 0));
            values.put(DataColumns.NETWORK_OPERATOR_MCC, Integer.valueOf(this.collector.mcc));
            values.put(DataColumns.NETWORK_OPERATOR_MNC, Integer.valueOf(this.collector.mnc));
            values.put(DataColumns.NETWORK_OPERATOR_NAME, this.collector.operatorName);
            values.put(DataColumns.CONNECTION_TYPE, Integer.valueOf(this.collector.networkType));
            values.put(DataColumns.CONNECTION_SUBTYPE, Integer.valueOf(this.collector.dataType));
            values.put(DataColumns.CONNECTION_STATE, Integer.valueOf(this.collector.detailedState));
            values.put(DataColumns.CONNECTION_REASON, this.collector.networkReason);
            values.put(DataColumns.DATA_ROAMING, Integer.valueOf(this.collector.dataRoaming ? 1 : 0));
            values.put(DataColumns.FAILOVER, Integer.valueOf(this.collector.failover ? 1 : 0));
            this.collector.cellMonitor.insertRecord(DataColumns.getContentUri(), values);
        } catch (Exception e) {
            if (RootApplication.isLoggingEnabled()) {
                Log.e(DeviceSnapshotCollector.TAG, "Collector: ", e);
            }
        }
    }
}
