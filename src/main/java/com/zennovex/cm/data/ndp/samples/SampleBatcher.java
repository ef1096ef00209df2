/*
 * Builds one upload package per call of packageSamples: it prunes incomplete sequence rows, reads
 * per-type data-id ranges for the requested sequence span, and passes each range's rows to a
 * type-specific loader that is constructed with this batcher. addSample appends an event's JSON to
 * jsonBatch and keeps its TrackingSample in pendingSamples; these two fields are the state one run
 * builds up. After all ranges are read, the whole batch is gzip-compressed into a single package
 * row. Only when that insert succeeds are the raw records and their sequence rows deleted through
 * the task classes. The batch is cleared at the end of each run that gets past the range check.
 */
package com.zennovex.cm.data.ndp.samples;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zennovex.application.RootApplication;
import com.zennovex.clientmetrics.app.config.SettingsStore;
import com.zennovex.data.provider.AppStateContract;
import com.zennovex.data.provider.BackgroundContract;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.CoverageContract;
import com.zennovex.data.provider.DeviceContract;
import com.zennovex.data.provider.InfoContract;
import com.zennovex.data.provider.InitialStateContract;
import com.zennovex.data.provider.LocationContract;
import com.zennovex.data.provider.ReportsContract;
import com.zennovex.data.provider.ZennoVexDataProvider;
import com.zennovex.data.provider.SampleStore2;
import com.zennovex.data.provider.SequenceContract;
import com.zennovex.data.provider.UserEventsContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import unnamed.AppStateParser;
import unnamed.CallStateContract;
import unnamed.CellInfoContract;
import unnamed.CellRecordParser;
import unnamed.RmeEventWriterBase;
import unnamed.CoverageCursorMapper;
import unnamed.CursorEventParser;
import unnamed.Event;
import unnamed.GzipUtils;
import unnamed.IdColumns;
import unnamed.InitialStateParser;
import unnamed.JsonDatabaseHelper;
import unnamed.KpiContract;
import unnamed.NetworkColumns;
import unnamed.PackageSampleColumns;
import unnamed.PhoneSignalStrengthContract;
import unnamed.PhoneStateTable;
import unnamed.PollEventQuery;
import unnamed.ProviderHandle;
import unnamed.RecordStore;
import unnamed.ReportEventParser;
import unnamed.RmeDbHelper;
import unnamed.RmeEventWriter;
import unnamed.SampleRecordMapper;
import unnamed.SessionTable;
import unnamed.SignalTestResultsContract;
import unnamed.TestResultParser;
import unnamed.TestResultsContract2;
import unnamed.UserEventLoader;
import unnamed.ValueStore;
import unnamed.WifiTable;

/**
 * The {@code SampleBatcher} loads raw sample records in sequence ranges and
 * collects them in a JSON array. The JSON is gzip-compressed and stored as a
 * package in the {@link JsonDatabaseHelper} tables.
 *
 * Once the package is stored, additional tasks remove the packaged raw
 * records from their respective tables.
 */

public class SampleBatcher {

    /**
     * Matches rows whose id is at most the bound argument and whose data id is non-zero.
     */
    private static final String SELECTION = IdColumns.ID + " <=? AND " +
            SequenceContract.dataId + " != 0";

    private Context context;
    /**
     * TrackingSample entries for the samples in jsonBatch; dispatchPendingTasks uses them to
     * delete the packaged raw rows.
     */
    private List<TrackingSample> pendingSamples;
    private JSONArray jsonBatch;

    private SettingsStore config;

    private TrackingSampleQuery sessionSelector;
    private SampleStore2 dataAccess;

    /**
     * Read once from SettingsStore; here it only sizes the initial capacity of the pending list.
     */
    private int maxBatchSize;
    private boolean isSingleSession;

    public SampleBatcher(Context contextIn) {
        // Falls back to the application instance when no context is given, so a null argument is
        // accepted.
        this.context = (contextIn != null) ? contextIn.getApplicationContext()
                : RootApplication.getInstance().getApplicationContext();

        config = SettingsStore.getInstance(context);

        sessionSelector = TrackingSampleQuery.getInstance(context);

        dataAccess = SampleStore2.getInstance(context);

        maxBatchSize = config.getPayloadMax();

        pendingSamples = null;
        jsonBatch = null;
    }

    /**
     * Small unit of work run through runTask; execute returns a count whose meaning depends on the
     * subclass.
     */
    private abstract class SampleTask {
        public abstract int execute();
    }

    /**
     * Runs before packaging so that only complete sequence rows are read; returns the number of
     * rows pruned.
     */
    private class CountTask extends SampleTask {

        private CountTask() {
            super();
        }

        @Override
        public int execute() {
            int tasksProcessed = 0;

            tasksProcessed = SampleStore2.getInstance(null).pruneIncompleteRows();
            return tasksProcessed;
        }
    }

    /**
     * For a packaged sequence, looks up its session row with status 3 and removes that session's
     * DTM records; always returns 0.
     */
    private class MarkUploadedTask extends SampleTask {

        private long packageId;

        public MarkUploadedTask(long packageId) {
            super();
            this.packageId = packageId;
        }

        @Override
        public int execute() {
            int tasksProcessed = 0;

            // The values are converted with toStoredValue and concatenated into the clause, not
            // passed as selection arguments.
            StringBuilder where = new StringBuilder();

            // Select the session of this sequence with status 3.
            ProviderHandle store = RecordStore.getInstance(context).getStore();
            where.append(CommonColumns.sequenceId.toString()).append(" = ")
                    .append(CommonColumns.sequenceId.toStoredValue(store, packageId))
                    .append(" AND ").append(CommonColumns.status.toString())
                    .append(" = ")
                    .append(CommonColumns.status.toStoredValue(store, 3));

            // Stays 0 when no matching session row exists, which skips the delete below.
            long sessionId = 0;
            // Ordering by sequence id with LIMIT 1 takes only the first matching session.
            Cursor cursor = context.getContentResolver().query(SessionTable.getContentUri(),
                    new String[]{SessionTable.sessionIdColumn.toString()},
                    where.toString(), null,
                    CommonColumns.sequenceId + " ASC LIMIT 1");

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(SessionTable.sessionIdColumn.toString());
                        sessionId = cursor.getLong(index);

                    }
                } finally {
                    cursor.close();
                }
            }
            if (sessionId > 0) {
                RmeDbHelper.deleteDtmRecords(context.getContentResolver(), sessionId, true);
            }
            return tasksProcessed;
        }
    }

    /**
     * Deletes the sequence row with the packaged sequence id and returns the number of rows
     * deleted.
     */
    private class DeleteSessionTask extends SampleTask {

        private long packageId;

        public DeleteSessionTask(long packageId) {
            super();
            this.packageId = packageId;
        }

        @Override
        public int execute() {

            int rowsDeleted = 0;

            SampleStore2 dataAccess = SampleStore2.getInstance(null);
            rowsDeleted = dataAccess.deleteRow(packageId);

            return rowsDeleted;
        }
    }

    /**
     * Runs only after the package row is stored, so raw data is never removed before it exists
     * inside a package.
     */
    private void dispatchPendingTasks() {
        // The batch is reset when storing the package failed.
        if (pendingSamples != null && !pendingSamples.isEmpty()) {

            RecordStore recordStore = RecordStore.getInstance(context);

            // For each sample, deletes its raw record, then its sequence row, and for
            // session-table samples also the session's DTM records.
            for (TrackingSample info : pendingSamples) {

                // Null entries are skipped, so a gap in the list does not stop the remaining
                // deletions.
                if (info == null) {
                    continue;
                }

                recordStore.deleteRecord(info.getUri(), info.getRowId(), info.getSequenceId());

                SampleTask sessionTask = new DeleteSessionTask(info.getSequenceId());
                runTask(sessionTask);

                if (SessionTable.getContentUri().equals(info.getUri())) {
                    sessionTask = new MarkUploadedTask(info.getSequenceId());
                    runTask(sessionTask);
                }
            }
        }
    }

    /**
     * Packages the samples of all sequences up to {@code maxSequenceId}.
     *
     * @param countryCode   country code stored with the package
     * @param maxSequenceId last sequence to package, 0 for the last stored sequence
     * @return number of packaged samples, 0 if none, -1 if the package could not be stored
     */
    public int packageSamples(String countryCode, long maxSequenceId) {
        // A fresh batch and pending list per call, so samples from a previous run never leak into
        // this package.
        jsonBatch = new JSONArray();
        pendingSamples = new ArrayList<TrackingSample>(maxBatchSize);

        // Prune incomplete rows before packaging.
        runTask(new CountTask());

        // Packaging starts at the lowest stored sequence id; isSingleSession is true when that id
        // is 1 or less.
        long sequenceId = sessionSelector.getFirstId(SequenceContract.getContentUri());

        int sequencesToPackage = 0;

        isSingleSession = (sequenceId <= 1);

        int batchLimitMax = maxBatchSize;

        // The batch was just created, so this is 0 at this point.
        int batchSize = getBatchSize(sequenceId);

        // 0 means up to the newest sequence; for example, first id 5 and last id 12 package the
        // range 5..12.
        if (maxSequenceId == 0) {
            maxSequenceId = sessionSelector.getLastId(SequenceContract.getContentUri());
        }

        // Nothing is packaged when the upper bound lies before the first stored sequence, for
        // example a bound of 3 with a first id of 5.
        if (maxSequenceId < sequenceId) {
            return 0;
        }

        Cursor cursor = null;
        try {
            // Each returned row carries a message-type code and the lowest and highest data ids of
            // that type inside the sequence range.
            cursor = dataAccess.queryRange(sequenceId, maxSequenceId);
            if (cursor != null && cursor.getCount() > 0) {

                int msgTypeIndex = cursor.getColumnIndex(SequenceContract.dataUri.toString());
                int minDataIdIndex = cursor.getColumnIndex("MinDataId");
                int maxDataIdIndex = cursor.getColumnIndex("MaxDataId");

                // Every type range is loaded into the same jsonBatch, so all types end up in one
                // package.
                if (cursor.moveToFirst()) {
                    do {
                        int msgType = cursor.getInt(msgTypeIndex);

                        long minDataId = cursor.getLong(minDataIdIndex);
                        long maxDataId = cursor.getLong(maxDataIdIndex);

                        int seqCount = packageSampleRange(countryCode, msgType, minDataId, maxDataId);

                    } while (cursor.moveToNext());
                }

                // Returns the sample count, 0 when nothing was added, or -1 when the insert
                // failed.
                sequencesToPackage = saveJsonPackage(countryCode);

                // On -1 this still runs, but saveJsonPackage has already set pendingSamples to
                // null, so no raw rows are deleted.
                if (sequencesToPackage != 0) {
                    dispatchPendingTasks();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Clears the batch on both success and failure so the next call starts empty.
        resetBatch();

        return sequencesToPackage;
    }

    private int runTask(SampleTask sessionTask) {
        int tasksProcessed = 0;

        tasksProcessed = sessionTask.execute();

        return tasksProcessed;
    }

    /**
     * Returns the number of samples currently in the batch.
     */
    private int getBatchSize(long minSeqDataId) {
        return jsonBatch.length();
    }

    /**
     * Returns the loader's count, or -1 when the type code maps to no known URI or no loader.
     */
    private int packageSampleRange(String countryCode, int msgType,  long minDataId, long maxDataId) {
        Uri uri = ZennoVexDataProvider.getUriForCode(msgType);
        RmeEventWriterBase sampleLoader = getProviderForType(msgType, countryCode);
        int sampleCount = -1;
        if (uri != null && sampleLoader != null) {
            Cursor cursor = null;
            try {
                // Reads the rows of the type's own table whose ids lie between the range bounds.
                cursor = sessionSelector.queryRange(uri, minDataId, maxDataId);

                RmeEventWriterBase.QueryResult result = sampleLoader.query(cursor, false);
                if (result != null) {
                    // When the loader returns its own cursor, that cursor becomes the one closed
                    // in the finally block.
                    if (result.getCursor() != null) {
                        cursor = result.getCursor();
                    }
                    sampleCount = result.getCount();
                }
            } finally {
                if (cursor != null) {
                    cursor.getCount();
                    cursor.close();
                }
            }
        }
        return sampleCount;
    }

    /**
     * The keyId value is stored as the package's SAMPLED_UUID column.
     */
    private int saveJsonPackage(String keyId) {
        int sequenceCount = 0;

        // An empty batch writes no row and returns 0.
        if (jsonBatch.length() > 0) {
            ValueStore writer = JsonDatabaseHelper.getWriter(context);

            // Setup the default values.
            writer.put(PackageSampleColumns.STATUS, 0);
            // The current time in milliseconds is written as the PACKAGE_ID value.
            writer.put(PackageSampleColumns.PACKAGE_ID, System.currentTimeMillis());

            writer.put(PackageSampleColumns.SAMPLED_UUID, keyId);

            sequenceCount = jsonBatch.length();
            writer.put(PackageSampleColumns.PACKAGE_SAMPLE_COUNT, sequenceCount);

            String jsonStr = jsonBatch.toString();
            // Raw size is the length of the JSON string encoded with the platform default charset;
            // for example, 1200 raw bytes might compress to 300 stored bytes.
            writer.put(PackageSampleColumns.PACKAGE_BYTES_RAW, jsonStr.getBytes().length);

            // Setup the package byte array item.
            // The stored package is gzip-compressed.
            byte[] compressedBytes = GzipUtils.gzipCompress(jsonStr);
            // Both the compressed length and the compressed bytes are stored, so size totals can
            // be read without loading the blob.
            writer.put(PackageSampleColumns.PACKAGE_BYTES, compressedBytes.length);
            writer.put(PackageSampleColumns.PACKAGE, compressedBytes);

            // Mark the package as ready for upload.
            writer.put(PackageSampleColumns.STATUS, 1);

            // Insert.
            long insertId = JsonDatabaseHelper.insert(context,
                    PackageSampleColumns.getSchema(),
                    writer.getValues());

            // A non-positive insert id counts as failure: the batch is dropped and -1 tells the
            // caller not to delete the raw records.
            if (insertId <= 0) {
                resetBatch();
                sequenceCount = -1;
            }
        }

        return sequenceCount;
    }

    private void resetBatch() {
        pendingSamples = null;
        jsonBatch = null;
    }

    /**
     * Maps the numeric type code to its provider URI, then chooses the loader for that URI.
     */
    private RmeEventWriterBase getProviderForType(int msgType, String countryCode) {
        Uri uri = ZennoVexDataProvider.getUriForCode(msgType);

        return createProvider(uri, countryCode);
    }

    private RmeEventWriterBase createProvider(Uri uri, String countryCode) {
        RmeEventWriterBase provider = null;
        if (uri != null) {
            // This check is a separate if rather than part of the chain below, so a later branch
            // that matches the same URI would replace this loader.
            if (KpiContract.getContentUri().equals(uri)) {
                provider = new PollEventQuery(this, context, countryCode);
            }

            if (UserEventsContract.getContentUri().equals(uri)) {
                provider = new UserEventLoader(this, context, countryCode);
            } else if (SessionTable.getContentUri().equals(uri)) {
                provider = new RmeEventWriter(this, context, countryCode);
            } else if (BackgroundContract.getContentUri().equals(uri)) {
                provider = new SampleRecordMapper(this, context, countryCode);
            } else if (CellInfoContract.getContentUri().equals(uri) ||
                    DeviceContract.getContentUri().equals(uri) ||
                    LocationContract.getContentUri().equals(uri) ||
                    NetworkColumns.getContentUri().equals(uri) ||
                    PhoneStateTable.getContentUri().equals(uri) ||
                    PhoneSignalStrengthContract.getContentUri().equals(uri) ||
                    WifiTable.getContentUri().equals(uri) ||
                    CallStateContract.getContentUri().equals(uri)) {
                // These eight tables share one generic parser that is given the table URI.
                provider = new CursorEventParser(this, context, uri, countryCode);
            } else if (InfoContract.getContentUri().equals(uri)) {
                provider = new CellRecordParser(this, context, countryCode);
            } else if (ReportsContract.getContentUri().equals(uri)) {
                provider = new ReportEventParser(this, context, countryCode);
            } else if (TestResultsContract2.getContentUri().equals(uri)) {
                provider = new TestResultParser(this, context, TestResultParser.TestType.DataTest,
                        countryCode);
            } else if (SignalTestResultsContract.getContentUri().equals(uri)) {
                provider = new TestResultParser(this, context, TestResultParser.TestType.SignalTest,
                        countryCode);
            } else if (AppStateContract.getContentUri().equals(uri)) {
                provider = new AppStateParser(this, context, countryCode);
            } else if (InitialStateContract.getContentUri().equals(uri)) {
                provider = new InitialStateParser(this, context, countryCode);
            } else if (CoverageContract.getContentUri().equals(uri)) {
                provider = new CoverageCursorMapper(this, context, countryCode);
            }
        }

        // Null when the URI is null or matches none of the branches, which makes
        // packageSampleRange return -1.
        return provider;
    }

    /**
     * Returns true only when objectInfo is non-null and was added; a null info adds nothing.
     */
    public boolean addSample(Event info, TrackingSample objectInfo) {
        boolean objectAdded = false;

        if (info != null) {
            // Lazy creation lets this work even after resetBatch has cleared both fields.
            if (jsonBatch == null) {
                jsonBatch = new JSONArray();
            }

            // The JSON is appended before the objectInfo check, so a sample without a
            // TrackingSample is packaged but never deleted afterwards.
            jsonBatch.put(info.toJson());

            if (pendingSamples == null) {
                pendingSamples = new ArrayList<TrackingSample>(maxBatchSize);
            }

            if (objectInfo != null) {
                objectAdded = pendingSamples.add(objectInfo);
            }
        }

        return objectAdded;
    }
}
