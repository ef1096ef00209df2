/*
 * Builds and stores result records for download and upload transfer tests. Each log method asks
 * RecordStore for a new record's values under a transfer kind, then adds times, status and network
 * and telephony state. Unless the run was cached, it also adds speed and sample columns. It then
 * sets the end of the caller's sequence range, writes that range, and saves the values back with
 * updateRecord. Last, it hands StatsPersister a sample whose id is 0 for download and 1 for
 * upload. The two log methods share the static put helpers, which only add columns to the
 * ValueStore they are given.
 */
package unnamed;

import android.content.Context;
import android.net.NetworkInfo;

import com.zennovex.application.RootApplication;
import com.zennovex.data.collection.EnumLookup.TransferKind;
import com.zennovex.data.provider.SequenceContract;
import com.zennovex.data.provider.TestSessionColumns;
import com.zennovex.data.provider.UsageColumns;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import java.util.ArrayList;

public final class EventLogger {
    /**
     * Joins the download and upload test type names with "|".
     */
    private static final String eventKey = TransferKind.DOWNLOAD.getValue() + "|" + TransferKind.UPLOAD.getValue();

    /**
     * Hands eventId and the combined download and upload key to insertTestRecord on the record
     * store for the application context.
     */
    public static void deleteEvent(long eventId) {
        RecordStore.getInstance(RootApplication.getInstance().getApplicationContext())
                .insertTestRecord(eventId, eventKey);
    }

    /**
     * Creates a record under the upload type, fills it, updates it, then saves a sample with id 1. The
     * caller's timeRange is changed.
     */
    public static void logSecondaryEvent(int daslProbeListValue, long timeSent, long startTime, long endTime, boolean cached, TimeRange timeRange, TaskRecord taskRecord) {
        Context context = RootApplication.getInstance().getApplicationContext();

        // The ValueStore returned here collects every column that updateRecord later writes back
        // to the same content URI.
        ValueStore values = RecordStore.getInstance(context).addEventRecord(null, TestResultsContract2.getContentUri(),
                TransferKind.UPLOAD.getValue(),
                timeSent,
                daslProbeListValue);

        values.put(TestSessionColumns.startTime, startTime);
        values.put(TestSessionColumns.endTime, endTime);
        // The status column takes taskRecord.count.
        values.put(TestSessionColumns.testStatus, taskRecord.count);

        // Network and telephony columns are written even for cached runs.
        putNetworkFields(context, values);
        // For a cached run, no speed or per-sample columns are added. Only times, status, network
        // state and the sequence range reach the record.
        if (!cached) {
            // Secondary Probe
            values.put(TestResultsContract2.dataSpeedTxTotalColumn, taskRecord.timeout);
            putSampleFields(values, taskRecord);
        }
        // Moves the end of the caller's range to the value read from the sequence URI.
        // putCellFields must run after this line so that the stored end sequence number is this
        // new value.
        timeRange.setEnd(ProviderQueryHelper.getInstance((Context) null)
                .queryLongValue(SequenceContract.getContentUri()));
        putCellFields(values, timeRange);

        RecordStore.getInstance(context).updateRecord(
                TestResultsContract2.getContentUri(),
                values);
        MapOptions.Builder builder = MapOptions.Builder.newBuilder();

        // Sample id 1 marks the upload path, where logPrimaryEvent uses 0.
        builder.setId(1);
        builder.setTimestamp(timeSent);
        builder.setSettings(taskRecord);
        StatsPersister.saveSample(builder.build());
    }


    /**
     * Differs from the secondary path only in the key (the download type), the column that receives
     * taskRecord.timeout, and the sample id 0.
     */
    public static void logPrimaryEvent(int daslProbeListValue, long timeSent, long startTime, long endTime, boolean cached, TimeRange timeRange, TaskRecord taskRecord) {
        Context context = RootApplication.getInstance().getApplicationContext();

        ValueStore values = RecordStore.getInstance(context).addEventRecord(null, TestResultsContract2.getContentUri(),
                TransferKind.DOWNLOAD.getValue(),
                timeSent,
                daslProbeListValue);

        values.put(TestSessionColumns.startTime, startTime);
        values.put(TestSessionColumns.endTime, endTime);
        values.put(TestSessionColumns.testStatus, taskRecord.count);

        putNetworkFields(context, values);
        if (!cached) { // Primary Probe
            values.put(TestResultsContract2.dataSpeedRxTotalColumn, taskRecord.timeout);
            putSampleFields(values, taskRecord);
        }
        timeRange.setEnd(ProviderQueryHelper.getInstance((Context) null)
                .queryLongValue(SequenceContract.getContentUri()));
        putCellFields(values, timeRange);

        RecordStore.getInstance(context).updateRecord(
                TestResultsContract2.getContentUri(),
                values);

        MapOptions.Builder builder = MapOptions.Builder.newBuilder();

        builder.setId(0);
        builder.setTimestamp(timeSent);
        builder.setSettings(taskRecord);
        StatsPersister.saveSample(builder.build());
    }

    /**
     * Stores the range start and end as sequence numbers. Both log methods call it only after they
     * set the end.
     */
    static void putCellFields(ValueStore values, TimeRange timeSpan) {
        values.put(TestSessionColumns.startSequenceNumber, timeSpan.getStart());
        values.put(TestSessionColumns.endSequenceNumber, timeSpan.getEnd());
    }

    /**
     * Copies the aggregate speed figures, the connection start time and the interval strings from
     * the task record. It then adds the encoded sample list and, when present, the traffic deltas
     * and the network type summaries.
     */
    static void putSampleFields(ValueStore values, TaskRecord info) {
        values.put(TestResultsContract2.avgDataSpeedColumn, info.progress);
        values.put(TestResultsContract2.maxDataSpeedColumn, info.scale);
        values.put(TestResultsContract2.minDataSpeedColumn, info.alpha);
        values.put(TestResultsContract2.connectionStartTimeColumn, info.createdAt);
        values.put(TestResultsContract2.intervalDataColumn, info.label);
        values.put(TestResultsContract2.intervalTimesColumn, info.url);

        // With caching disabled, sample times are stored relative to createdAt. For example,
        // createdAt 1000 and sampleTime 1250 store 250. Otherwise the absolute times are stored.
        if (SettingsStore.INSTANCE.isCachingDisabled()) {
            values.put(TestResultsContract2.connectionDataColumn,
                    serializeSamplesOffset(info.samples, info.createdAt));
        } else {
            values.put(TestResultsContract2.connectionDataColumn, serializeSamples(info.samples));
        }

        // With no schedule, the six delta columns are not added at all, so they are not set to
        // zero.
        if (info.schedule != null) {
            values.put(TestResultsContract2.totalRxDeltaColumn, info.schedule.getTotalRxDelta());
            values.put(TestResultsContract2.totalTxDeltaColumn, info.schedule.getTotalTxDelta());
            values.put(TestResultsContract2.mobileRxDeltaColumn, info.schedule.getMobileRxDelta());
            values.put(TestResultsContract2.mobileTxDeltaColumn, info.schedule.getMobileTxDelta());
            values.put(TestResultsContract2.uidRxDeltaColumn, info.schedule.getUidRxDelta());
            values.put(TestResultsContract2.uidTxDeltaColumn, info.schedule.getUidTxDelta());
        }

        // The three connection-type columns are likewise left out when config is null.
        if (info.config != null) {
            values.put(UsageColumns.connectionTypesUsed, info.config.getNetworkTypesString());
            values.put(UsageColumns.connectionSubtypesUsed, info.config.getSignalTypesString());
            values.put(UsageColumns.nrStatesUsed, info.config.getDataTypesString());
        }
    }

    /*package*/ static String serializeSamples(ArrayList<Sample> samples) {
        // A null list yields null, and an empty list yields an empty string.
        if (samples == null) {
            return null;
        }

        int count = samples.size();
        Sample item;

        StringBuilder sampleValueBuffer = new StringBuilder();

        // Each sample becomes "sampleTime,systemTime,elapsedTime,value", and samples are separated
        // by ";". For example, samples (10,20,30,5) and (11,21,31,6) give "10,20,30,5;11,21,31,6".
        for (int i = 0; i < count; i++) {
            item = samples.get(i);
            sampleValueBuffer.append(item.sampleTime);
            sampleValueBuffer.append(",");

            sampleValueBuffer.append(item.systemTime);
            sampleValueBuffer.append(",");

            sampleValueBuffer.append(item.elapsedTime);
            sampleValueBuffer.append(",");

            sampleValueBuffer.append(item.value);

            // The separator is placed only between samples, so there is none at the end.
            if (i < (count - 1)) {
                sampleValueBuffer.append(";");
            }
        }

        return sampleValueBuffer.toString();
    }

    /*package*/ static String serializeSamplesOffset(ArrayList<Sample> samples, long offset) {
        // Uses the same format as serializeSamples, but subtracts offset from the three time
        // fields and leaves value as it is. With offset 10, the sample (15,20,30,7) gives
        // "5,10,20,7".
        if (samples == null) {
            return null;
        }

        int count = samples.size();
        Sample item;

        StringBuilder sampleValueBuffer = new StringBuilder();

        for (int i = 0; i < count; i++) {
            item = samples.get(i);
            sampleValueBuffer.append(item.sampleTime - offset);
            sampleValueBuffer.append(",");

            sampleValueBuffer.append(item.systemTime - offset);
            sampleValueBuffer.append(",");

            sampleValueBuffer.append(item.elapsedTime - offset);
            sampleValueBuffer.append(",");

            sampleValueBuffer.append(item.value);

            if (i < (count - 1)) {
                sampleValueBuffer.append(";");
            }
        }

        return sampleValueBuffer.toString();
    }

    /*package*/ static void putNetworkFields(Context context, ValueStore values) {
        // Boolean states are stored as 1 or 0. MCC and MNC come from the network PLMN of the
        // telephony info.
        TelephonyInfo info = TelephonyInfo.getInstance(context);
        values.put(TestResultsContract2.phoneTypeColumn, info.getPhoneType());
        TelephonyInfo.Plmn plmn = info.getNetworkPlmn();
        values.put(TestResultsContract2.mccColumn, plmn.getMcc());
        values.put(TestResultsContract2.mncColumn, plmn.getMnc());
        values.put(TestResultsContract2.serviceStateColumn, info.getServiceState());
        values.put(TestResultsContract2.callStateColumn, info.getCallState());
        values.put(TestResultsContract2.telRoamingColumn, info.isRoaming() ? 1 : 0);

        // The four data-connection columns are written only when there is active network info, and
        // left unset otherwise.
        NetworkInfo networkInfo = info.getActiveNetworkInfo();
        if (networkInfo != null) {
            // The detailed state is stored as its enum ordinal, not its name.
            values.put(TestResultsContract2.dataConnectionStateColumn, networkInfo.getDetailedState().ordinal());
            values.put(TestResultsContract2.dataConnectionReasonColumn, networkInfo.getReason());
            values.put(TestResultsContract2.dataRoamingColumn, networkInfo.isRoaming() ? 1 : 0);
            values.put(TestResultsContract2.dataFailoverColumn, networkInfo.isFailover() ? 1 : 0);
        }

        // The airplane-mode flag is written whether or not there is an active network.
        values.put(TestResultsContract2.airplaneModeColumn, info.isAirplaneModeEnabled() ? 1 : 0);
    }

}
