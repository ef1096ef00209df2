package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.zennovex.data.collection.EnumLookup.CollectionMode;
import com.zennovex.data.collection.EnumLookup.ListenerType;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.EventColumns;
import com.zennovex.data.provider.InfoContract;
import com.zennovex.data.provider.SampleStore;
import com.zennovex.data.provider.TestSessionColumns;
import com.zennovex.rootshare.application.RootApplication;
import com.zennovex.rootshare.utilities.Clock;

import java.util.List;

/** Uri-based data record storing implementation. <p> This class also provides functions for loading data from the SampleStore **/
public class RecordStore
{
    /** Global single instance of the RecordStore. */
    private static RecordStore instance;

    /** Uris whose records are deleted outright instead of being marked as trashed. */
    private static final List<Uri> bulkDeleteUris = new UriList();

    /** True if data scrambling is enabled; new records then carry the package name (otherwise NULL). */
    private boolean dataScrambling = false;
    /** True if the system time of a record should be kept in the database table. */
    private boolean recordSystemTime = false;

    /** Process context instance. */
    private Context context;

    /** Content resolver used for all provider operations. */
    private ContentResolver resolver;

    /** Content provider read/write access object. */
    private ProviderHandle store;

    private RecordStore(Context context)
    {
        this.context = context;
        resolver = this.context.getContentResolver();
        dataScrambling = this.context.getResources().getBoolean(ConfigResourceIds.enable_data_scrambling);
        recordSystemTime = this.context.getResources().getBoolean(ConfigResourceIds.record_system_time);
        // This must stay last: newRecord() reads context and dataScrambling, so both have to be
        // set first. The store handle is taken from that first record.
        store = newRecord().getStore();
    }

    /** Clear the given ValueStore data and return it if not null or return an empty ValueStore if not. A new ValueStore gets the package name only if data scrambling is enabled. */
    public ValueStore prepareRecord(ValueStore values)
    {
        // A given ValueStore is reused and cleared; only a null one causes allocation.
        if (values == null)
        {
            values = new ValueStore(dataScrambling ? context.getPackageName() : null);
        }
        values.clear();
        return values;
    }

    /** @return A new, cleared ValueStore. */
    public ValueStore newRecord()
    {
        return prepareRecord(null);
    }

    /** Inserts a new test session record starting now and returns its start time. */
    public long insertNewRecord()
    {
        return insertTestRecord(null, null);
    }

    /** Add a pending status column value into the given ValueStore. */
    public static void markPending(ValueStore values)
    {
        // Status 1 is pending; loadRecord sets 0 and deleteRecord sets 3 (trashed).
        values.put(CommonColumns.status, Integer.valueOf(1));
    }

    /** Save the record at the given uri, telling whether the given ValueStore already carries a sequence id. */
    public Uri updateRecord(Uri uri, ValueStore values)
    {
        // Append is true exactly when the record already has a sequence id.
        return updateRecord(uri, values, values.containsKey(CommonColumns.sequenceId));
    }

    /** Singleton accessor. @param context Application context. If null, the application object's context is used. */
    public static RecordStore getInstance(Context context)
    {
        // Only the first call's context counts; later arguments are ignored once the instance
        // exists.
        if (instance == null)
        {
            Context appContext = context == null ? RootApplication.getInstance().getApplicationContext() : context;
            instance = new RecordStore(appContext);
        }
        return instance;
    }

    /** Save the record at the given uri and clear the ValueStore once it has been inserted. */
    public Uri updateRecord(Uri uri, ValueStore values, boolean append)
    {
        return saveRecord(uri, values, append, true);
    }

    /** Load the sample information for the given uri.
     * @return A new ValueStore holding the sample information.
     */
    public ValueStore loadRecord(Uri uri)
    {
        return loadRecord(null, uri, true);
    }

    /** Load the sample information for the given uri into the given ValueStore (or a new one) and set its status to 0. @param append Passed on to the sample query. */
    public ValueStore loadRecord(ValueStore values, Uri uri, boolean append)
    {
        values = prepareRecord(values);
        SampleStore.SampleRecord sample = SampleStore.queryRecordByUri(resolver, uri, append);
        if (sample != null)
        {
            // A non-positive sample id removes any sequence id left over from earlier use of this
            // ValueStore.
            if (sample.getId() > 0)
                values.put(CommonColumns.sequenceId, Long.valueOf(sample.getId()));
            else values.remove(CommonColumns.sequenceId);
            values.put(CommonColumns.sampleTime, Long.valueOf(sample.getElapsedTime()));
            // System time is always loaded here; saveRecord drops it before insert when
            // record_system_time is off.
            values.put(CommonColumns.systemTime, Long.valueOf(sample.getTimeMillis()));
            values.put(CommonColumns.timeZoneOffset, Integer.valueOf(sample.getOffset()));
        }
        values.put(CommonColumns.status, Integer.valueOf(0));
        return values;
    }

    /** Load a sample record for the given uri and set its event type and event source. A null listener clears the event source.
     * @param append Passed on to the sample query. */
    public ValueStore addSample(ValueStore values, Uri eventMask, CollectionMode dataType, ListenerType listener, boolean append)
    {
        values = loadRecord(values, eventMask, append);
        values.put(EventColumns.eventType, dataType.getValue());
        if (listener != null)
        {
            values.put(EventColumns.eventSource, listener.getValue());
        }
        else
        {
            // The event source is written as an explicit NULL rather than left absent.
            values.setNull(EventColumns.eventSource);
        }
        return values;
    }

    /** Load a sample record for the given uri and set its event type; the event source is cleared.
     * @param append
     *            Passed on to the sample query. */
    public ValueStore addSample(Uri eventMask, CollectionMode dataType, boolean append)
    {
        return addSample((ValueStore) null, eventMask, dataType, null, append);
    }

    public ValueStore addSample(Uri eventMask, CollectionMode dataType, ListenerType listener, boolean append)
    {
        return addSample((ValueStore) null, eventMask, dataType, listener, append);
    }

    /** Load a sample record for the given uri into the given ValueStore and set its event type; the event source is cleared.
     * @param append
     *            Passed on to the sample query. */
    public ValueStore addSample(ValueStore values, Uri eventMask, CollectionMode dataType, boolean append)
    {
        return addSample(values, eventMask, dataType, null, append);
    }

    /** Load a record for the given uri and set its test session columns. @param eventType The test type. @param testSessionTime The test session time. @param testSequence The test sequence. */
    public ValueStore addEventRecord(Uri eventMask, String eventType, Long testSessionTime, Integer testSequence)
    {
        return addEventRecord(null, eventMask, eventType, testSessionTime, testSequence);
    }

    public ValueStore addEventRecord(ValueStore values, Uri eventMask, String eventType, Long testSessionTime, Integer testSequence)
    {
        values = loadRecord(values, eventMask);
        values.put(TestSessionColumns.testSessionTime, testSessionTime);
        values.put(TestSessionColumns.testSequence, testSequence);
        values.put(TestSessionColumns.testType, eventType);
        return values;
    }

    public ValueStore loadRecord(ValueStore values, Uri eventMask)
    {
        return loadRecord(values, eventMask, true);
    }

    /** Create and insert a test session record based on the given start time and type. A missing or non-positive start time means now. @return The start time used. */
    public long insertTestRecord(Long start, String testType)
    {
        // For example, a start of null, 0 or -5 becomes the current Clock time, and that value is
        // returned.
        start = resolveTestId(start);
        ValueStore values = newRecord();
        values.put(TestSessionsContract.TEST_SESSION_TIME, start);
        values.put(TestSessionsContract.TEST_TYPES, testType);
        // A new session starts with zero plan kilobytes used.
        values.put(TestSessionsContract.PLAN_KB_USED, Integer.valueOf(0));
        insertRecord(TestSessionsContract.getContentUri(), values);
        return start.longValue();
    }

    private Long resolveTestId(Long start)
    {
        // Non-positive start times are treated as missing.
        if (start == null || start.longValue() <= 0)
        {
            return Long.valueOf(Clock.getInstance().getTime());
        }
        return start;
    }

    /** Insert the record at the given uri. @return The uri of the record. */
    public Uri insertRecord(Uri uri, ValueStore values)
    {
        return insertRecord(uri, values, true);
    }

    /** Insert the record at the given uri. @param canPersist True to clear the ValueStore once the record was inserted. */
    public Uri insertRecord(Uri uri, ValueStore values, boolean canPersist)
    {
        Uri result = null;
        // With a null uri or null values the resolver is not called and null is returned.
        if (uri != null && values != null)
        {
            result = resolver.insert(uri, values.getValues());
            // Values are cleared only after a successful insert, so a failed insert leaves the
            // caller's data intact.
            if (canPersist && result != null) values.clear();
        }
        return result;
    }

    /** Store the given message as a note in the info table. @param msg The message to store. */
    public void updateTestStatus(String msg)
    {
        ValueStore value = loadRecord(InfoContract.getContentUri());
        value.put(InfoContract.notes, msg);
        updateRecord(InfoContract.getContentUri(), value);
    }

    /** Insert the record at the given uri, first filling in missing sample information and marking it pending.
     * @param uri
     *            The uri of the record to insert.
     * @param values
     *            The record content data.
     * @param from
     *            Passed on to the sample query; if true, a missing sequence id also counts as a missing field.
     * @param entry
     *            True to clear the ValueStore once the record was inserted. */
    public Uri saveRecord(Uri uri, ValueStore values, boolean from, boolean entry)
    {
        Uri result = null;
        if (uri != null && values != null)
        {
            // && binds tighter than ||: the sample is queried when sampleTime or timeZoneOffset is
            // missing, or when from is true and the sequence id is missing.
            if (!values.containsKey(CommonColumns.sampleTime) || !values.containsKey(CommonColumns.timeZoneOffset) || from && !values.containsKey(CommonColumns.sequenceId))
            {
                final SampleStore.SampleRecord sample = SampleStore.queryRecordByUri(resolver, uri, from);
                if (sample != null)
                {
                    if (sample.getId() > 0)
                        values.put(CommonColumns.sequenceId, sample.getId());
                    else values.remove(CommonColumns.sequenceId);
                    values.put(CommonColumns.sampleTime, sample.getElapsedTime());
                    values.put(CommonColumns.systemTime, sample.getTimeMillis());
                    values.put(CommonColumns.timeZoneOffset, Integer.valueOf(sample.getOffset()));
                }
                // This note is written whenever a field was missing, even if the sample query
                // filled it in, except for records of the info table that holds the notes.
                if (!uri.equals(InfoContract.getContentUri()))
                updateTestStatus("Record missing required fields for uri: " + uri.toString()
                        + (" record.size= " + values.size()) + (" newSampleTime: " + values.getLong(CommonColumns.sampleTime)) + (values.containsKey(EventColumns.eventSource) ? " EventSource= " + values.getInteger(EventColumns.eventSource)
                        : ""));
            }
            // Pending status is set on every saved record, overriding any status the caller put.
            markPending(values);
            // This runs after the sample fill-in because that fill-in also puts a system time.
            if (!recordSystemTime)
            {
                values.remove(CommonColumns.systemTime);
            }
            result = insertRecord(uri, values, entry);
        }
        return result;
    }

    /** Insert a row into the session table.
     * @return the sequence id of the new row */
    public long insertRecordWithId(long timestamp, String messageType)
    {
        // Loading the session uri gives the sample's sequence id, which becomes the session id as
        // well as the return value.
        ValueStore values = loadRecord(SessionTable.getContentUri());
        values.put(SessionTable.sessionStartColumn, timestamp);
        values.put(SessionTable.rmeTypeColumn, messageType);
        // A records count of -1 marks a session that has not been closed; updateRecordType later
        // writes the real state.
        values.put(SessionTable.sessionRecordsColumn, Integer.valueOf(-1));
        final long sequenceId = (Long) values.getValue(CommonColumns.sequenceId);
        values.put(SessionTable.sessionIdColumn, sequenceId);
        insertRecord(SessionTable.getContentUri(), values);
        return sequenceId;
    }

    public int updateRecordType(long sequenceId, long endTime, int state)
    {
        final ValueStore values = newRecord();
        values.put(SessionTable.sessionRecordsColumn, state);
        values.put(CommonColumns.status, Integer.valueOf(1));
        values.put(SessionTable.sessionEndColumn, endTime);
        // The id is converted with the column's own stored-value conversion so the selection
        // matches how it was written.
        final String selection = SessionTable.sessionIdColumn + " = " + SessionTable.sessionIdColumn.toStoredValue(values.getStore(), Long.valueOf(sequenceId));
        return resolver.update(SessionTable.getContentUri(), values.getValues(), selection, null);
    }

    /** Delete a record by setting its status to trash on the given record uri where the row id and sequence id match. If the uri is a bulk delete uri we use a simpler where clause on the sequence id and delete the matching rows using ContentResolver.delete. */
    public int deleteRecord(Uri uri, long rowId, long sequenceId)
    {
        if (uri != null)
        {
            // Bulk-delete uris pass the id as a selection argument and remove rows; other uris
            // keep the rows with status 3.
            if (bulkDeleteUris.contains(uri))
            {
                final String[] selectionArgs = new String[] { String.valueOf(sequenceId) };
                return resolver.delete(uri, CommonColumns.sequenceId.toString() + " =?", selectionArgs);
            }
            else
            {
                // rowId is a long, so it is written into the clause as a plain number.
                String selection = IdColumns.ID.toString() + " = " + rowId + " AND " + CommonColumns.sequenceId + " = " + CommonColumns.sequenceId.toStoredValue(getStore(), Long.valueOf(sequenceId));
                return updateRecordStatus(uri, 3, selection);
            }
        }
        // A null uri affects no rows.
        return 0;
    }

    /** @return the store */
    public ProviderHandle getStore()
    {
        return store;
    }

    public int updateRecordStatus(Uri uri, int status, String selection)
    {
        final ValueStore values = newRecord();
        values.put(CommonColumns.status, status);
        return resolver.update(uri, values.getValues(), selection, null);
    }
}
