package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.util.LongSparseArray;

import com.zennovex.application.RootApplication;
import com.zennovex.cm.data.ndp.samples.SampleBatcher;
import com.zennovex.data.provider.CommonColumns;

import java.util.ArrayList;
import java.util.List;

public class RmeEventWriter extends RmeEventWriterBase {
    private static final String TAG = "Ki";
    /**
     * Field initializers run after the superclass constructor, so this reads the inherited context
     * as it stands once RmeEventWriterBase's constructor has finished.
     */
    ProviderHandle db = RecordStore.getInstance(context).getStore();

    public RmeEventWriter(SampleBatcher sampleBatcher, Context context, String tableName) {
        super(sampleBatcher, context, SessionTable.getContentUri(), tableName);
    }

    /**
     * Builds one event record from the current row. It holds the event bundle and header, a
     * session summary, traffic samples with their per-process spans, and optional device sections.
     */
    @Override
    protected Event buildRecord(Cursor cursor, long sampleTimeOffset) {
        long sampleTime = cursor.getLong(cursor.getColumnIndex(CommonColumns.sampleTime.toString()));
        int timeZoneOffset = cursor.getInt(cursor.getColumnIndex(CommonColumns.timeZoneOffset.toString()));

        // A null type column falls back to the untyped factory call.
        Event paramsBundle = null;
        int i = cursor.getColumnIndex(SessionTable.rmeTypeColumn.toString());
        if (!cursor.isNull(i)) {
            String typeStr = cursor.getString(i);
            paramsBundle = TestRequest.buildWithType(EventType.RmeEvent, typeStr, sessionId, sampleTimeOffset, sampleTime, timeZoneOffset);
        } else {
            paramsBundle = TestRequest.build(EventType.RmeEvent, sessionId, sampleTimeOffset, sampleTime, timeZoneOffset);
        }

        // Zero stands for "no session". Both the start time and the session id fall back to it
        // when their column is null.
        final int noSession = 0;

        HeaderWriter.writeHeader(paramsBundle.getChild("hdr"), cursor);

        RecordHeader sessionInfo = (RecordHeader)FlagBuilder.create().build(new RecordHeader.Factory());
        int columnIndex = cursor.getColumnIndex("RmeType");
        if (!cursor.isNull(columnIndex)) {
            String rType = cursor.getString(columnIndex);
            sessionInfo.setRecordType(rType);
        }

        columnIndex = cursor.getColumnIndex("SessionId");
        if (!cursor.isNull(columnIndex)) {
            long sessId = cursor.getLong(columnIndex);
            sessionInfo.setSessionId(sessId);
        }

        long createTime = noSession;
        columnIndex = cursor.getColumnIndex("SessionStart");
        if (!cursor.isNull(columnIndex)) {
            createTime = cursor.getLong(columnIndex);

            // With caching disabled, stored times pass through roundToHour. The end time and
            // traffic times also add their offset from createTime.
            sessionInfo.setStartTime(SettingsStore.INSTANCE.isCachingDisabled() ? LocationObfuscator.roundToHour(createTime) : createTime);
        }

        columnIndex = cursor.getColumnIndex("SessionEnd");
        if (!cursor.isNull(columnIndex)) {
            long editTime = cursor.getLong(columnIndex);

            if (SettingsStore.INSTANCE.isCachingDisabled()) {
                editTime = LocationObfuscator.roundToHour(editTime) + (editTime - createTime);
            }

            sessionInfo.setEditTime(editTime);
        }

        columnIndex = cursor.getColumnIndex("SessionRecords");
        if (!cursor.isNull(columnIndex)) {
            int count = cursor.getInt(columnIndex);
            sessionInfo.setCount(count);
        }

        paramsBundle.put("rhdr", sessionInfo);

        // This local shadows the inherited sessionId used by the factory calls above. The three
        // queries below use the row's own session column, or 0 when it is null.
        long sessionId = noSession;
        columnIndex = cursor.getColumnIndex(SessionTable.sessionIdColumn.toString());
        if (!cursor.isNull(columnIndex)) {
            sessionId = cursor.getLong(columnIndex);
        }

        Cursor trafficCursor = queryTrafficSamples(sessionId);
        LongSparseArray<TransferSample> trafficList = null;
        PowerSpan span = null;
        if (trafficCursor != null) {
            // Keyed by sample time, which interval rows later use to find their traffic sample. A
            // repeated sample time replaces the earlier entry, so the later row wins.
            trafficList = new LongSparseArray<>(trafficCursor.getCount());
            try {
                while (trafficCursor.moveToNext()) {
                    TransferSample info = (TransferSample)FlagBuilder.create().build(new TransferSample.TransferSampleFactory());
                    columnIndex = trafficCursor.getColumnIndex("SampleTime");
                    if (!trafficCursor.isNull(columnIndex)) {
                        long tTime = trafficCursor.getLong(columnIndex);

                        if (SettingsStore.INSTANCE.isCachingDisabled()) {
                            tTime = LocationObfuscator.roundToHour(tTime) + (tTime - createTime);
                        }

                        info.setStartTime(tTime);
                    }

                    columnIndex = trafficCursor.getColumnIndex("TimeDelta");
                    if (!trafficCursor.isNull(columnIndex)) {
                        long latency = trafficCursor.getLong(columnIndex);
                        info.setTotalLatency(latency);
                    }

                    columnIndex = trafficCursor.getColumnIndex("MobileRxBytes");
                    if (!trafficCursor.isNull(columnIndex)) {
                        long ntvByt = trafficCursor.getLong(columnIndex);
                        info.setMaxRxBytes(ntvByt);
                    }

                    columnIndex = trafficCursor.getColumnIndex("MobileTxBytes");
                    if (!trafficCursor.isNull(columnIndex)) {
                        long ntxByt = trafficCursor.getLong(columnIndex);
                        info.setMaxTxBytes(ntxByt);
                    }

                    columnIndex = trafficCursor.getColumnIndex("TotalRxBytes");
                    if (!trafficCursor.isNull(columnIndex)) {
                        long nrcvAcBy = trafficCursor.getLong(columnIndex);
                        info.setTotalRxBytes(nrcvAcBy);
                    }
                    columnIndex = trafficCursor.getColumnIndex("TotalTxBytes");
                    if (!trafficCursor.isNull(columnIndex)) {
                        long ntxBy = trafficCursor.getLong(columnIndex);
                        info.setTotalTxBytes(ntxBy);
                    }

                    trafficList.put(trafficCursor.getLong(trafficCursor.getColumnIndex(TrafficSnapshotContract.sampleTime.toString())), info);
                }
            } finally {
                // Closed even if reading a row throws.
                trafficCursor.close();
            }

        }

        Cursor locationsCursor = queryLocationSamples(sessionId);
        if (locationsCursor != null) {
            long lastSampleTime = 0;
            int currentProcess = 0;

            TransferSample ts = null;
            List<SampleInfo> sampleInfos = new ArrayList<>();
            List<PowerSpan> powerSpans = new ArrayList<>();
            // Rows are grouped into one span per process, and the spans into one list per traffic sample.
            while (locationsCursor.moveToNext()) {
                long sTime = locationsCursor.getLong(locationsCursor.getColumnIndex(TrafficIntervalContract.SAMPLE_TIME.toString()));
                int process = locationsCursor.getInt(locationsCursor.getColumnIndex(TrafficIntervalContract.PROCESS_UID.toString()));

                // Interval rows whose sample time has no traffic sample are dropped.
                if (trafficList.get(sTime) == null) {
                    continue;
                }

                // A new sample time closes the open span and hands the collected spans to the
                // previous traffic sample before starting a new group.
                if (lastSampleTime != sTime) {
                    if (span != null) {
                        span.setSamples(sampleInfos);
                        powerSpans.add(span);
                        ts.setPacketTimings(powerSpans);
                    }


                    span = (PowerSpan) FlagBuilder.create().build(new PowerSpan.Factory());
                    sampleInfos.clear();
                    powerSpans.clear();
                    ts = trafficList.get(sTime);
                } else if (currentProcess != process) {
                    span.setSamples(sampleInfos);
                    powerSpans.add(span);

                    span = (PowerSpan) FlagBuilder.create().build(new PowerSpan.Factory());
                    sampleInfos.clear();
                }

                int dataTypeColumn = locationsCursor.getColumnIndex(TrafficIntervalContract.PACKAGE_NAME.toString());
                String appStr = "unk";
                if (!locationsCursor.isNull(dataTypeColumn)) {
                    appStr = locationsCursor.getString(dataTypeColumn);
                }

                // Every row overwrites the name, so a span keeps the package name of its last row.
                // A null name becomes "unk".
                span.setInterfaceName(appStr);
                sampleInfos.add(SampleInfo.fromCursor(locationsCursor));
                lastSampleTime = sTime;
                currentProcess = process;
            }

            // The loop only closes a group when the sample time or process changes, so the last
            // open group is flushed here.
            if (span != null && ts != null) {
                span.setSamples(sampleInfos);
                powerSpans.add(span);
                ts.setPacketTimings(powerSpans);
            }

            locationsCursor.close();
        }

        // Values come out in ascending sample-time order, because LongSparseArray keeps its keys
        // sorted.
        List<TransferSample> info = new ArrayList<>(trafficList.size());
        for (int index = 0; index < trafficList.size(); index++) {
            info.add(trafficList.valueAt(index));
        }
        paramsBundle.put("trfd", JsonUtils.toJsonArray(info));

        // Attach device info if we have any.
        Cursor deviceCursor = queryDeviceInfo(sessionId);
        if (deviceCursor != null) {
            try {
                // Only the first device row is read.
                if (deviceCursor.moveToFirst()) {
                    PhoneDetails telephonyInfo = PhoneDetails.fromCursor(deviceCursor);
                    paramsBundle.put("tel", telephonyInfo.toJson());
                    DataConnectionInfo dataInfo = DataConnectionInfo.fromCursor(deviceCursor);
                    paramsBundle.put("dat", dataInfo.toJson());

                    // Each optional section is added only when its source column is non-null, so
                    // these keys may be missing from the bundle.
                    int aplDataIndex = deviceCursor.getColumnIndex(DataColumns.ALL_PROVIDERS_LOCATION.toString());
                    if (!deviceCursor.isNull(aplDataIndex)) {
                        AplParameters locationInfo = (AplParameters) FlagBuilder.create().build(new AplParameters.AplParametersFactory());
                        locationInfo.setApl(deviceCursor.getString(aplDataIndex));
                        paramsBundle.put("loc2", locationInfo);
                    }

                    if (!deviceCursor.isNull(deviceCursor.getColumnIndex(DataColumns.CI_ARRAY.toString()))) {
                        CellInfoSnapshot cellSignalInfo = CellInfoSnapshot.fromCursor(deviceCursor);
                        paramsBundle.put("pslc", cellSignalInfo);
                    }

                    if (!deviceCursor.isNull(deviceCursor.getColumnIndex(DataColumns.SS_ARRAY.toString()))) {
                        SignalStrengthRecord signalStrengthInfo = SignalStrengthRecord.fromCursor(deviceCursor);
                        paramsBundle.put("psls", signalStrengthInfo);
                    }
                }
            } finally {
                deviceCursor.close();
            }
        }

        // The full bundle is logged only when the logging flag is on.
        if (RootApplication.isLoggingEnabled2()) {
            Log.d(TAG, "RmeEventWriter - returning: " + paramsBundle.toString());
        }

        return paramsBundle;
    }

    /**
     * buildRecord starts a new span whenever the sample time or process changes between
     * consecutive rows, so this sort order decides how rows are grouped.
     */
    protected Cursor queryLocationSamples(long sessionId) {
        final String selection = TrafficIntervalContract.SESSION_ID + " = " + TrafficIntervalContract.SESSION_ID.toStoredValue(db, sessionId);
        Cursor locationsCursor = contentResolver.query(TrafficIntervalContract.getContentUri(),
                null,
                selection,
                null,
                IdColumns.ID + " ASC" + ", " + TrafficIntervalContract.PROCESS_UID + " ASC");
        return locationsCursor;
    }

    /**
     * buildRecord keys these rows by sample time, so their order here only matters when two rows
     * share a sample time.
     */
    protected Cursor queryTrafficSamples(long sessionId) {
        // Set the where clause to employ, and query away.
        String selection = TrafficSnapshotContract.sessionId + " = " + TrafficSnapshotContract.sessionId.toStoredValue(db, sessionId);
        Cursor trafficCursor = contentResolver.query(TrafficSnapshotContract.getContentUri(),
                null,
                selection,
                null,
                IdColumns.ID + " ASC");
        return trafficCursor;
    }

    /**
     * buildRecord reads only the first row, so sorting by ID ascending picks the lowest-id device
     * row for the session.
     */
    protected Cursor queryDeviceInfo(long sessionId) {
        final String selection = DataColumns.SESSION_ID + " = " + DataColumns.SESSION_ID.toStoredValue(db, sessionId);
        Cursor deviceCursor = contentResolver.query(DataColumns.getContentUri(),
                null,
                selection,
                null,
                IdColumns.ID + " ASC");
        return deviceCursor;
    }
}
