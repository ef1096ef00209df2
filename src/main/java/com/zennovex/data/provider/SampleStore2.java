package com.zennovex.data.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.zennovex.rootshare.application.RootApplication;

import unnamed.IdColumns;
import unnamed.ProviderQueryHelper;

/**
 * The purpose of this class is to manage the rows in {@link SequenceContract} table.
 */
public class SampleStore2 {
    /**
     * Created once by getInstance; the context passed to any later call is ignored.
     */
    private static volatile SampleStore2 instance;

    /**
     * Sort order by ascending id, followed by the row limit
     */
    private static final String orderedLimitSuffix =
            IdColumns.ID + " ASC LIMIT ";

    private static final Object lock = new Object();

    /**
     * Helps with querying ranges using a sequence ID pivot
     */
    private ProviderQueryHelper rangeQuerier;
    private ContentResolver resolver;
    private Context context;

    /**
     * Matches at most two rows: the lowest id at or above the first argument and the highest id at
     * or below the second, i.e. the nearest rows on each side of a pivot.
     */
    private static final String sequenceBoundsWhere =
            IdColumns.ID +
            " == (SELECT MIN(" + IdColumns.ID + ")" +
            " FROM " + SequenceContract.getTableName() +
            " WHERE " + IdColumns.ID + " >= ?)" +

            " OR " + IdColumns.ID +
            " == (SELECT MAX(" + IdColumns.ID + ")" +
            " FROM " + SequenceContract.getTableName() +
            " WHERE " + IdColumns.ID + " <= ?)";

    /**
     * Keeps the application context rather than ctx itself, so the singleton holds no reference to
     * a shorter-lived context. A null ctx falls back to the application instance.
     */
    private SampleStore2(Context ctx) {
        context = ctx != null ?
                ctx.getApplicationContext() :
                RootApplication.getInstance().getApplicationContext();
        resolver = context.getContentResolver();
        rangeQuerier = ProviderQueryHelper.getInstance(context);
    }

    /**
     * Returns the singleton
     *
     * @param ctx A context
     */
    public static SampleStore2 getInstance(Context ctx) {
        // The outer test skips the lock once the instance exists. The inner test stops two threads
        // that both saw null from each building one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SampleStore2(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the current number of rows, or -1 if the query failed
     */
    public int getRowCount() {
        // -1 means the query returned no cursor. An empty table gives 0.
        int count = -1;
        String[] projection = new String[] {IdColumns.ID.toString()};
        Cursor query = resolver.query(SequenceContract.getContentUri(), projection, null, null, null);
        if (query != null) {
            count = query.getCount();
            query.close();
        }
        return count;
    }

    /**
     * Prunes incomplete rows
     */
    public int pruneIncompleteRows() {
        return deleteIncompleteRows(4);
    }

    /**
     * Deletes rows whose dataId or dataUri is below 1, reading batchSize rows at a time in
     * ascending id order, and returns how many were deleted. batchSize must be at least 1. Example
     * with batchSize 4: all four rows incomplete gives 4 deleted and another pass; that pass finds
     * 2 incomplete rows, the total is 6, and the scan stops.
     */
    public int deleteIncompleteRows(int batchSize) {
        int deleted = 0;
        Cursor query = null;

        try {
            // The row limit travels in the sort-order argument, e.g. "<id> ASC LIMIT 4".
            query = resolver.query(SequenceContract.getContentUri(), null, null, null,
                                      orderedLimitSuffix + String.valueOf(batchSize));

            if (query != null && query.moveToFirst()) {
                int sequenceIdCol = query.getColumnIndex(IdColumns.ID.toString());
                int dataIdCol = query.getColumnIndex(SequenceContract.dataId.toString());
                int dataUriCol = query.getColumnIndex(SequenceContract.dataUri.toString());
                do {
                    long sequenceId = query.getLong(sequenceIdCol);
                    long dataId = query.getLong(dataIdCol);
                    int dataUri = query.getInt(dataUriCol);
                    // Rows that are deleted drop out of the next pass, which again starts from the
                    // lowest id. A batch that holds any complete row ends the scan.
                    if (dataId < 1 || dataUri < 1) {
                        deleted += deleteRow(sequenceId);
                    }
                } while (query.moveToNext());
            }
        } finally {
            // The cursor is closed before the recursive call, so only one cursor is open at a
            // time.
            if (query != null) {
                query.close();
            }
        }

        if (deleted == batchSize) {
            //We filled our quota, we might have some more.
            deleted += deleteIncompleteRows(batchSize);
        }

        return deleted;
    }

    /**
     * Deletes a row using the auto inc sequence id
     *
     * @param sequenceId The id of the {@link SequenceContract} row
     */
    public int deleteRow(long sequenceId) {
        return resolver.delete(SequenceContract.getContentUri(),
                               IdColumns.ID +" =?",
                               new String[]{ String.valueOf(sequenceId) });
    }

    /**
     * Queries a range of rows using the range boundary sequences as keys.
     *
     * @param beginSequenceId The sequence ID of the first row in the range
     * @param endSequenceId The sequence ID of the last row in the range
     * @return A cursor with the result of the query
     */
    public Cursor queryRange(long beginSequenceId, long endSequenceId) {
        // The aliases MinSequenceId, MinDataId and MaxDataId name the aggregate columns that
        // readers of the returned cursor look up.
        String[] projection = new String[]{
                IdColumns.ID.toString(),
                SequenceContract.dataUri.toString(),
                "MIN("+IdColumns.ID+") AS MinSequenceId",
                "MIN("+SequenceContract.dataId+") AS MinDataId",
                "MAX("+SequenceContract.dataId+") AS MaxDataId"
        };
        return rangeQuerier.queryRange(SequenceContract.getContentUri(),
                                       projection,
                                       SequenceContract.dataUri,
                                       "MIN("+IdColumns.ID+")",
                                       beginSequenceId,
                                       endSequenceId);
    }
}
