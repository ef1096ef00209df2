/*
 * Base class for writers that walk a cursor of stored rows, turn each row into an Event through
 * buildRecord, and hand that event with a TrackingSample to the SampleBatcher. query picks a
 * cursor wrapper from the content URI. It skips rows whose sequence id is zero or less and rows
 * for which buildRecord returns null, and it counts only the samples the batcher accepts. The
 * result pairs the possibly wrapped cursor with that count, so callers should continue with the
 * returned cursor rather than the one they passed in.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zennovex.cm.data.ndp.samples.SampleBatcher;
import com.zennovex.cm.data.ndp.samples.TrackingSample;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.CoverageContract;
import com.zennovex.data.provider.LocationContract;
import unnamed.KpiContract;
import com.zennovex.data.provider.ReportsContract;

public abstract class RmeEventWriterBase extends SampleCursorLoader {
    protected SampleBatcher sampleSource;
    protected Uri uri;
    protected String sessionId;

    public RmeEventWriterBase(SampleBatcher sampleBatcher, Context context, Uri uri, String sessionId)
    {
        super(context);
        this.sampleSource = sampleBatcher;
        this.uri = uri;
        this.sessionId = sessionId;
    }
    public RmeEventWriterBase.QueryResult query(Cursor cursor, boolean forDebug)
    {
        int count = 0;
        if (cursor != null) {
            // Rewinds to before the first row, since the cursor may already have been read.
            cursor.moveToPosition(-1);
            // KPI, location and reports URIs use toNetworkCursor; the coverage URI keeps the raw
            // cursor; any other URI goes through toSampleCursor.
            if (!KpiContract.getContentUri().equals(uri) && !LocationContract.getContentUri().equals(uri)
                    && !ReportsContract.getContentUri().equals(uri)) {
                if (!CoverageContract.getContentUri().equals(uri)) {
                    cursor = toSampleCursor(cursor);
                }
            } else {
                cursor = toNetworkCursor(cursor);
            }
            if (cursor.moveToFirst()) {
                do {
                    long sequenceId = cursor.getLong(cursor.getColumnIndex(CommonColumns.sequenceId.toString()));
                    // Only positive sequence ids are built; a row with 0 or a negative id is
                    // skipped and not counted.
                    if (sequenceId > 0) {
                        Event e = this.buildRecord(cursor, sequenceId);
                        if (e != null) {
                            try {
                                // When a TrackingSample cannot be built, the
                                // IllegalArgumentException is logged and the row is not counted,
                                // and the loop carries on with the next row.
                                TrackingSample sample = TrackingSample.fromCursor(this.uri, cursor);
                                if (this.accept(e, sample))
                                    count++;
                            } catch (IllegalArgumentException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } while  (cursor.moveToNext());
            }
        }

        // With a null cursor, the result holds null and a count of 0.
        return new RmeEventWriterBase.QueryResult(cursor, count);
    }

    /**
     * Subclasses may override this to filter rows; by default, the batcher's return value decides
     * whether the row counts.
     */
    protected boolean accept(Event e, TrackingSample sample)
    {

        return this.sampleSource.addSample(e, sample);
    }

    /**
     * The event of type for the row, stamped with its time columns; null for a row without them,
     * which query() skips.
     */
    protected Event newEvent(EventType type, Cursor cursor, long sequence)
    {
        long sampleTime;
        int timeZoneOffset;
        try {
            sampleTime = cursor.getLong(cursor.getColumnIndexOrThrow(CommonColumns.sampleTime.toString()));
            timeZoneOffset = cursor.getInt(cursor.getColumnIndexOrThrow(CommonColumns.timeZoneOffset.toString()));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        return TestRequest.build(type, sessionId, sequence, sampleTime, timeZoneOffset);
    }

    /**
     * The column's index, or -1 when the cursor lacks it or holds null there.
     */
    protected static int index(Cursor cursor, TableColumn column)
    {
        int i = cursor.getColumnIndex(column.toString());
        // Example: a column at position 3 that holds null gives -1, so callers only need to test
        // for -1.
        return (i >= 0 && !cursor.isNull(i)) ? i : -1;
    }

    /**
     * Holds the cursor that query() finished with and the number of rows that were accepted.
     */
    public static class QueryResult
    {

        private Cursor cursor;
        private int count;

        protected QueryResult(Cursor cursor, int count)
        {
            this.cursor = cursor;
            this.count = count;
        }

        public Cursor getCursor()
        {
            return this.cursor;
        }

        public int getCount()
        {
            return this.count;
        }
    }
}
