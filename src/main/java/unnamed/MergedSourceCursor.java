/*
 * Presents one Android Cursor whose rows are the rows of a base coverage cursor and whose 31
 * columns combine the base's own coverage columns with network, signal and location values taken
 * from three further content-provider queries. The constructor walks every base row once, collects
 * the distinct key values, and queries each table once with an ID IN list sorted by ID, then
 * rewinds the base cursor. Each getter maps a merged column index through the columns array to a
 * category. Coverage values come straight from the base row by name; other values come from
 * reading the key in the base's current row, moving the matching sub-cursor onto the row with that
 * ID through containsKey, and reading that row. Reads therefore move the sub-cursors as a side
 * effect, and close() releases the base and all three sub-cursors together.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Build;
import android.os.Bundle;
import android.util.LongSparseArray;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.CoverageContract;
import com.zennovex.data.provider.EventColumns;
import com.zennovex.data.provider.LocationContract;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * A derivative of {@link CursorWrapper} that fetches data from multiple sub-cursors for a single row
 * of its internal <code>Cursor</code>
 */
public class MergedSourceCursor extends CursorWrapper {

    /**
     * Public names by which callers address the merged columns through getColumnIndex; each value
     * is the toString of a contract column, and the ID column name doubles as the timestamp
     * column.
     */
    public static class ColumnNames {
        public static final String timestampColumn = IdColumns.ID.toString();
        public static final String coverageColumn1 = CommonColumns.sampleTime.toString();
        public static final String coverageColumn2 = CommonColumns.sequenceId.toString();
        public static final String coverageColumn3 = EventColumns.eventType.toString();
        public static final String coverageColumn4 = CommonColumns.status.toString();
        public static final String coverageColumn5 = CommonColumns.systemTime.toString();
        public static final String coverageColumn6 = CommonColumns.timeZoneOffset.toString();
        public static final String networkColumn1 = NetworkColumns.phoneType.toString();
        public static final String networkColumn2 = NetworkColumns.connectionType.toString();
        public static final String networkColumn3 = NetworkColumns.connectionSubtype.toString();
        public static final String networkColumn4 = NetworkColumns.networkOperatorMcc.toString();
        public static final String networkColumn5 = NetworkColumns.networkOperatorMnc.toString();
        public static final String networkColumn6 = NetworkColumns.networkOperatorName.toString();
        public static final String networkColumn7 = NetworkColumns.simOperatorMcc.toString();
        public static final String networkColumn8 = NetworkColumns.simOperatorMnc.toString();
        public static final String networkColumn9 = NetworkColumns.simOperatorName.toString();
        public static final String signalColumn1 = SignalTable.VOICE_NETWORK_SOURCE.toString();
        public static final String signalColumn2 = SignalTable.VOICE_DBM.toString();
        public static final String signalColumn3 = SignalTable.DATA_NETWORK_SOURCE.toString();
        public static final String signalColumn4 = SignalTable.DATA_DBM.toString();
        public static final String locationColumn1 = LocationContract.locSource.toString();
        public static final String locationColumn2 = LocationContract.solutionTime.toString();
        public static final String locationColumn3 = LocationContract.longitude.toString();
        public static final String locationColumn4 = LocationContract.latitude.toString();
        public static final String locationColumn5 = LocationContract.accuracy.toString();
        public static final String locationColumn6 = LocationContract.speed.toString();
        public static final String locationColumn7 = LocationContract.bearing.toString();
        public static final String locationColumn8 = LocationContract.altitude.toString();
        public static final String locationColumn9 = LocationContract.satelliteCount.toString();
        public static final String locationColumn10 = LocationContract.fixQuality.toString();
        public static final String locationColumn11 = LocationContract.locStatus.toString();

    }

    /**
     * Filled by String.format with a comma-separated key list, so keys 2, 5 and 9 give the ID
     * column name followed by " IN (2, 5, 9)".
     */
    private static final String inClauseFormat = IdColumns.ID + " IN (%s)";
    /**
     * Every sub-cursor is sorted by ascending ID, which both the stepping and the binary search in
     * containsKey depend on.
     */
    private static final String orderAscending = IdColumns.ID + " ASC";

    /**
     * The position of each entry here is its column index in the merged cursor. Coverage entries
     * are read from the base cursor column of the same name.
     */
    private final ColumnSpec[] columns = new ColumnSpec[] { // 31 columns
            new ColumnSpec(ColumnNames.timestampColumn, DataCategory.COVERAGE, IdColumns.ID),
            new ColumnSpec(ColumnNames.coverageColumn1, DataCategory.COVERAGE, CommonColumns.sampleTime),
            new ColumnSpec(ColumnNames.coverageColumn2, DataCategory.COVERAGE, CommonColumns.sequenceId),
            new ColumnSpec(ColumnNames.coverageColumn3, DataCategory.COVERAGE, EventColumns.eventType),
            new ColumnSpec(ColumnNames.coverageColumn4, DataCategory.COVERAGE, CommonColumns.status),
            new ColumnSpec(ColumnNames.coverageColumn5, DataCategory.COVERAGE, CommonColumns.systemTime),
            new ColumnSpec(ColumnNames.coverageColumn6, DataCategory.COVERAGE, CommonColumns.timeZoneOffset),
            new ColumnSpec(ColumnNames.networkColumn1, DataCategory.NETWORK, NetworkColumns.phoneType, CoverageContract.phoneTypeId),
            new ColumnSpec(ColumnNames.networkColumn2, DataCategory.NETWORK, NetworkColumns.connectionType, CoverageContract.connectionTypeId),
            new ColumnSpec(ColumnNames.networkColumn3, DataCategory.NETWORK, NetworkColumns.connectionSubtype, CoverageContract.connectionTypeId),
            new ColumnSpec(ColumnNames.networkColumn4, DataCategory.NETWORK, NetworkColumns.networkOperatorMcc, CoverageContract.networkOpId),
            new ColumnSpec(ColumnNames.networkColumn5, DataCategory.NETWORK, NetworkColumns.networkOperatorMnc, CoverageContract.networkOpId),
            new ColumnSpec(ColumnNames.networkColumn6, DataCategory.NETWORK, NetworkColumns.networkOperatorName, CoverageContract.networkOpId),
            new ColumnSpec(ColumnNames.networkColumn7, DataCategory.NETWORK, NetworkColumns.simOperatorMcc, CoverageContract.simOpId),
            new ColumnSpec(ColumnNames.networkColumn8, DataCategory.NETWORK, NetworkColumns.simOperatorMnc, CoverageContract.simOpId),
            new ColumnSpec(ColumnNames.networkColumn9, DataCategory.NETWORK, NetworkColumns.simOperatorName, CoverageContract.simOpId),
            new ColumnSpec(ColumnNames.signalColumn1, DataCategory.SIGNAL, SignalTable.VOICE_NETWORK_SOURCE, CoverageContract.signalId),
            new ColumnSpec(ColumnNames.signalColumn2,DataCategory.SIGNAL, SignalTable.VOICE_DBM, CoverageContract.signalId),
            new ColumnSpec(ColumnNames.signalColumn3,DataCategory.SIGNAL, SignalTable.DATA_NETWORK_SOURCE, CoverageContract.signalId),
            new ColumnSpec(ColumnNames.signalColumn4,DataCategory.SIGNAL, SignalTable.DATA_DBM, CoverageContract.signalId),
            new ColumnSpec(ColumnNames.locationColumn1, DataCategory.LOCATION, LocationContract.locSource, CoverageContract.locationId),
            new ColumnSpec(ColumnNames.locationColumn2, DataCategory.LOCATION, LocationContract.solutionTime, CoverageContract.locationId),
            new ColumnSpec(ColumnNames.locationColumn3, DataCategory.LOCATION, LocationContract.longitude, CoverageContract.locationId),
            new ColumnSpec(ColumnNames.locationColumn4, DataCategory.LOCATION, LocationContract.latitude, CoverageContract.locationId),
            new ColumnSpec(ColumnNames.locationColumn5, DataCategory.LOCATION, LocationContract.accuracy, CoverageContract.locationId),
            new ColumnSpec(ColumnNames.locationColumn6, DataCategory.LOCATION, LocationContract.speed, CoverageContract.locationId),
            new ColumnSpec(ColumnNames.locationColumn7, DataCategory.LOCATION, LocationContract.bearing, CoverageContract.locationId),
            new ColumnSpec(ColumnNames.locationColumn8, DataCategory.LOCATION, LocationContract.altitude, CoverageContract.locationId),
            new ColumnSpec(ColumnNames.locationColumn9, DataCategory.LOCATION, LocationContract.satelliteCount, CoverageContract.locationId),
            new ColumnSpec(ColumnNames.locationColumn10, DataCategory.LOCATION, LocationContract.fixQuality, CoverageContract.locationId),
            new ColumnSpec(ColumnNames.locationColumn11, DataCategory.LOCATION, LocationContract.locStatus, CoverageContract.locationId)
    };

    /**
     * The same object as the wrapped base cursor; the getters read coverage columns and sub-cursor
     * keys from its current row, and close() sets it to null, after which every getter returns its
     * default value.
     */
    private Cursor coverageCursor;
    /**
     * Each of these three stays null when the base cursor has no rows, because no query is made
     * for them then; the getters treat a null sub-cursor as having no match.
     */
    private Cursor networkCursor;
    private Cursor signalCursor;
    private Cursor locationCursor;

    /**
     * Creates a <code>MergedSourceCursor</code> from the given <code>baseCursor</code> and the
     * sub-cursors holding the rows that the key columns of <code>baseCursor</code> reference
     * @param context the context used to reach the content resolver
     * @param baseCursor the coverage cursor holding the keys of the sub-cursors
     */
    public MergedSourceCursor(Context context, Cursor baseCursor) {
        // The base cursor becomes the wrapped cursor, so moveToNext and similar calls on this
        // object move the base cursor, and its current row drives every value read.
        super(baseCursor);
        coverageCursor = baseCursor;
        // super.getCount delegates to the base cursor, so the merged cursor always has exactly as
        // many rows as the base.
        int rowCount = super.getCount();
        if (rowCount > 0) {
            // android.util.LongSparseArray exists only from API 16 on, so older devices take the
            // HashSet path in loadSubCursors, which produces the same three sub-cursors.
            if (Build.VERSION.SDK_INT < 16) {
                loadSubCursors(context, baseCursor);
            } else {
                // pre-sort the keys to make searching more efficient
                LongSparseArray<Integer> networkKeys = new LongSparseArray<>();
                LongSparseArray<Integer> signalKeys = new LongSparseArray<>();
                LongSparseArray<Integer> locationKeys = new LongSparseArray<>();
                // find the keys
                int phoneTypeColIdx      = super.getColumnIndex(CoverageContract.phoneTypeId.toString());
                int connectionTypeColIdx = super.getColumnIndex(CoverageContract.connectionTypeId.toString());
                int networkOpColIdx      = super.getColumnIndex(CoverageContract.networkOpId.toString());
                int simOpColIdx          = super.getColumnIndex(CoverageContract.simOpId.toString());
                int signalColIdx         = super.getColumnIndex(CoverageContract.signalId.toString());
                int locationColIdx       = super.getColumnIndex(CoverageContract.locationId.toString());
                // cycle through the base cursor
                for(int i=0; i<rowCount; i++) {
                    // super.moveToPosition moves the base cursor, whose position is restored only
                    // by the reset to -1 after all the queries have run.
                    super.moveToPosition(i);
                    // Only the keys matter; the values are null. append keeps keys in ascending
                    // order, and a repeated key replaces the existing entry instead of adding a
                    // duplicate. As a result, if phone type 3 and connection type 3 appear on the
                    // same row, they give a single network key 3, because the four network key
                    // columns share one key set.
                    networkKeys.append(super.getLong(phoneTypeColIdx), null);
                    networkKeys.append(super.getLong(connectionTypeColIdx), null);
                    networkKeys.append(super.getLong(networkOpColIdx), null);
                    networkKeys.append(super.getLong(simOpColIdx), null);
                    signalKeys.append(super.getLong(signalColIdx), null);
                    locationKeys.append(super.getLong(locationColIdx), null);
                }
                // get the column names to read for each sub-category
                List<String> networkColumnNames = new ArrayList<>(); // network columns
                List<String> signalColumnNames = new ArrayList<>();
                List<String> locationColumnNames = new ArrayList<>();
                networkColumnNames.add(IdColumns.ID.toString());
                signalColumnNames.add(IdColumns.ID.toString());
                locationColumnNames.add(IdColumns.ID.toString());
                // Every NETWORK, SIGNAL and LOCATION entry adds its sub-table column to that
                // category's projection, while COVERAGE entries add nothing because they are read
                // from the base cursor itself.
                for (ColumnSpec columnSpec : columns) {
                    if (columnSpec.category == DataCategory.NETWORK) {
                        networkColumnNames.add(columnSpec.column.toString());
                    } else if (columnSpec.category == DataCategory.SIGNAL) {
                        signalColumnNames.add(columnSpec.column.toString());
                    } else if (columnSpec.category == DataCategory.LOCATION) {
                        locationColumnNames.add(columnSpec.column.toString());
                    }
                }
                // read the sub-cursors
                RecordStore rs = RecordStore.getInstance(context);
                ProviderHandle handle = rs.getStore();
                ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
                String storedKey;
                String selection;
                if (networkKeys.size() > 0) {
                    String[] projection = networkColumnNames.toArray(new String[networkColumnNames.size()]);
                    // The first key is written without a separator and the loop prefixes ", " to
                    // each later one. With sorted keys 2, 5 and 9 this gives "2, 5, 9", and
                    // because keyAt walks the keys in ascending order, the list is ascending as
                    // well.
                    storedKey = String.valueOf(CoverageContract.connectionTypeId.toStoredValue(handle, networkKeys.keyAt(0)));
                    selection = storedKey;
                    for (int i = 1, imax = networkKeys.size(); i < imax; i++) {
                        storedKey = String.valueOf(CoverageContract.connectionTypeId.toStoredValue(handle, networkKeys.keyAt(i)));
                        selection += ", ";
                        selection += storedKey;
                    }
                    // One query covers every network row referenced by any base row; the ascending
                    // order lets containsKey find a row by its ID.
                    networkCursor = contentResolver.query(NetworkColumns.getContentUri(), projection, String.format(inClauseFormat, selection), null, orderAscending);
                }
                // The key arrays are needed only to build the selection, so they are emptied once
                // each query has been issued.
                networkKeys.clear();
                if (signalKeys.size() > 0) {
                    String[] projection = signalColumnNames.toArray(new String[signalColumnNames.size()]);
                    storedKey = String.valueOf(CoverageContract.signalId.toStoredValue(handle, signalKeys.keyAt(0)));
                    selection = storedKey;
                    for (int i = 1, imax = signalKeys.size(); i < imax; i++) {
                        storedKey = String.valueOf(CoverageContract.signalId.toStoredValue(handle, signalKeys.keyAt(i)));
                        selection += ", ";
                        selection += storedKey;
                    }
                    signalCursor = contentResolver.query(SignalTable.getContentUri(), projection, String.format(inClauseFormat, selection), null, orderAscending);
                }
                signalKeys.clear();
                if (locationKeys.size() > 0) {
                    String[] projection = locationColumnNames.toArray(new String[locationColumnNames.size()]);
                    storedKey = String.valueOf(CoverageContract.locationId.toStoredValue(handle, locationKeys.keyAt(0)));
                    selection = storedKey;
                    for (int i = 1, imax = locationKeys.size(); i < imax; i++) {
                        storedKey = String.valueOf(CoverageContract.locationId.toStoredValue(handle, locationKeys.keyAt(i)));
                        selection += ", ";
                        selection += storedKey;
                    }
                    locationCursor = contentResolver.query(LocationContract.getContentUri(), projection, String.format(inClauseFormat, selection), null, orderAscending);
                }
                locationKeys.clear();
            }
            // The scan above left the base cursor on its last row; resetting to -1 lets a caller's
            // first moveToNext land on row 0, as with a freshly returned cursor.
            super.moveToPosition(-1);
        }
    }

    /**
     * Does the same work as the API 16 branch of the constructor, but collects keys in HashSets.
     * HashSets drop duplicates but keep no order, so the IN list order is arbitrary;
     * orderAscending still sorts the rows that come back. The constructor rewinds the base cursor
     * afterwards.
     */
    private void loadSubCursors(Context context, Cursor baseCursor) {
        // collect the unique keys
        // note: LongSparseArray is only used from SDK 16 on
        int rowCount = super.getCount();
        HashSet<Long> networkKeys = new HashSet<>();
        HashSet<Long> signalKeys  = new HashSet<>();
        HashSet<Long> locationKeys = new HashSet<>();
        // find the keys
        int phoneTypeColIdx      = super.getColumnIndex(CoverageContract.phoneTypeId.toString());
        int connectionTypeColIdx = super.getColumnIndex(CoverageContract.connectionTypeId.toString());
        int networkOpColIdx      = super.getColumnIndex(CoverageContract.networkOpId.toString());
        int simOpColIdx          = super.getColumnIndex(CoverageContract.simOpId.toString());
        int signalColIdx         = super.getColumnIndex(CoverageContract.signalId.toString());
        int locationColIdx       = super.getColumnIndex(CoverageContract.locationId.toString());
        // cycle through the base cursor
        for(int i=0; i<rowCount; i++) {
            super.moveToPosition(i);
            // As in the constructor, all four network key columns are pooled into one set, because
            // each of them references a row of the same network table.
            networkKeys.add(super.getLong(phoneTypeColIdx));
            networkKeys.add(super.getLong(connectionTypeColIdx));
            networkKeys.add(super.getLong(networkOpColIdx));
            networkKeys.add(super.getLong(simOpColIdx));
            signalKeys.add(super.getLong(signalColIdx));
            locationKeys.add(super.getLong(locationColIdx));
        }
        // get the column names to read for each sub-category
        List<String> networkColumnNames = new ArrayList<>(); // network columns
        List<String> signalColumnNames = new ArrayList<>();
        List<String> locationColumnNames = new ArrayList<>();
        networkColumnNames.add(IdColumns.ID.toString());
        signalColumnNames.add(IdColumns.ID.toString());
        locationColumnNames.add(IdColumns.ID.toString());
        for (ColumnSpec columnSpec : columns) {
            if (columnSpec.category == DataCategory.NETWORK) {
                networkColumnNames.add(columnSpec.column.toString());
            } else if (columnSpec.category == DataCategory.SIGNAL) {
                signalColumnNames.add(columnSpec.column.toString());
            } else if (columnSpec.category == DataCategory.LOCATION) {
                locationColumnNames.add(columnSpec.column.toString());
            }
        }
        // read the sub-cursors
        RecordStore rs = RecordStore.getInstance(context);
        ProviderHandle handle = rs.getStore();
        ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
        String storedKey;
        String selection;
        if (networkKeys.size() > 0) {
            String[] projection = networkColumnNames.toArray(new String[networkColumnNames.size()]);
            Iterator<Long> keyIterator = networkKeys.iterator();
            // The iterator's first key is taken before the loop, so the ", " separator is placed
            // only between keys; the size check above guarantees that next() has a key to return.
            storedKey = String.valueOf(CoverageContract.connectionTypeId.toStoredValue(handle, keyIterator.next()));
            selection = storedKey;
            while (keyIterator.hasNext()) {
                storedKey = String.valueOf(CoverageContract.connectionTypeId.toStoredValue(handle, keyIterator.next()));
                selection += ", ";
                selection += storedKey;
            }
            networkCursor = contentResolver.query(NetworkColumns.getContentUri(), projection, String.format(inClauseFormat, selection), null, orderAscending);
        }
        networkKeys.clear();
        if (signalKeys.size() > 0) {
            String[] projection = signalColumnNames.toArray(new String[signalColumnNames.size()]);
            Iterator<Long> keyIterator = signalKeys.iterator();
            storedKey = String.valueOf(CoverageContract.signalId.toStoredValue(handle, keyIterator.next()));
            selection = storedKey;
            while (keyIterator.hasNext()) {
                storedKey = String.valueOf(CoverageContract.signalId.toStoredValue(handle, keyIterator.next()));
                selection += ", ";
                selection += storedKey;
            }
            signalCursor = contentResolver.query(SignalTable.getContentUri(), projection, String.format(inClauseFormat, selection), null, orderAscending);
        }
        signalKeys.clear();
        if (locationKeys.size() > 0) {
            String[] projection = locationColumnNames.toArray(new String[locationColumnNames.size()]);
            Iterator<Long> keyIterator = locationKeys.iterator();
            storedKey = String.valueOf(CoverageContract.locationId.toStoredValue(handle, keyIterator.next()));
            selection = storedKey;
            while (keyIterator.hasNext()) {
                storedKey = String.valueOf(CoverageContract.locationId.toStoredValue(handle, keyIterator.next()));
                selection += ", ";
                selection += storedKey;
            }
            locationCursor = contentResolver.query(LocationContract.getContentUri(), projection, String.format(inClauseFormat, selection), null, orderAscending);
        }
        locationKeys.clear();
    }

    @Override
    public void close() {
        super.close(); // will also close the baseCursor
        // coverageCursor is the base cursor that super.close() has just closed, so the isClosed
        // check skips a second close on it; each reference is then set to null so that later reads
        // fall through to their defaults.
        if (coverageCursor != null && !coverageCursor.isClosed()) coverageCursor.close();
        coverageCursor = null;
        if (networkCursor != null && !networkCursor.isClosed()) networkCursor.close();
        networkCursor = null;
        if (signalCursor != null && !signalCursor.isClosed()) signalCursor.close();
        signalCursor = null;
        if (locationCursor != null && !locationCursor.isClosed()) locationCursor.close();
        locationCursor = null;
    }

    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        // Follows the same lookup as the typed getters, but when no sub-row matches, the buffer is
        // left as it was instead of receiving a default value.
        Cursor subCursor = cursorForColumn(columnIndex);
        if (coverageCursor != null) {
            if (subCursor == coverageCursor) {
                coverageCursor.copyStringToBuffer(baseIndex(columnIndex), buffer);
            } else if (subCursor != null) {
                // keyColumn names the base column that holds this entry's sub-table key, and its
                // value is taken from the base cursor's current row.
                int subCursorKeyIndex = coverageCursor.getColumnIndex(columns[columnIndex].keyColumn);
                // A null key, a missing key column or a key absent from the sub-cursor all skip
                // the read; when containsKey succeeds, it leaves the sub-cursor positioned on the
                // matching row, and the read below depends on that.
                if (subCursorKeyIndex >= 0 && !coverageCursor.isNull(subCursorKeyIndex)
                        && containsKey(subCursor, coverageCursor.getLong(subCursorKeyIndex))) {
                    // The sub-cursor column is looked up by name on every call, since the
                    // projection order is set by the loop over columns and is not stored.
                    int subCursorIndex = subCursor.getColumnIndex(columns[columnIndex].column);
                    subCursor.copyStringToBuffer(subCursorIndex, buffer);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void deactivate() {
        // Calling deactivate always throws, so callers must use close() to release this cursor.
        throw new UnsupportedOperationException("Method Deprecated for Cursor objects as of API 16");
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        // Returns null when the column index is out of range, the cursor is closed, or the key is
        // null or has no matching sub-row.
        Cursor subCursor = cursorForColumn(columnIndex);
        if (coverageCursor != null) {
            if (subCursor == coverageCursor) {
                return coverageCursor.getBlob(baseIndex(columnIndex));
            } else if (subCursor != null) {
                int subCursorKeyIndex = coverageCursor.getColumnIndex(columns[columnIndex].keyColumn);
                if (subCursorKeyIndex >= 0 && !coverageCursor.isNull(subCursorKeyIndex)
                        && containsKey(subCursor, coverageCursor.getLong(subCursorKeyIndex))) {
                    int subCursorIndex = subCursor.getColumnIndex(columns[columnIndex].column);
                    return subCursor.getBlob(subCursorIndex);
                }
            }
        }
        return null;
    }

    @Override
    public int getColumnCount() {
        // The count comes from the fixed columns array, not from the base cursor, whatever extra
        // or key columns the base holds.
        return columns.length;
    }

    @Override
    public int getColumnIndex(String columnName) {
        // Linear search over the 31 merged names with exact, case-sensitive matching; the first
        // match wins, and names outside the array, including the base's key columns, give -1.
        for(int i=0, imax=columns.length; i<imax; i++) {
            if (columns[i].name.equals(columnName)) return i;
        }
        return -1;
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) {
        int result = getColumnIndex(columnName);
        // Unlike getColumnIndex, an unknown name throws here, which matches the usual Cursor
        // contract for this method.
        if(result < 0) throw new IllegalArgumentException("Column '" + columnName + "' does not exist in cursor");
        return result;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // An out-of-range index gives null rather than an exception.
        return (columnIndex >= 0 && columnIndex < getColumnCount()) ? columns[columnIndex].name : null;
    }

    @Override
    public String[] getColumnNames() {
        String[] result = new String[columns.length];
        for(int i=0, imax=columns.length; i<imax; i++) {
            result[i] = columns[i].name;
        }
        return result;
    }

    @Override
    public Bundle getExtras() {
        // Only the base cursor's extras are returned; the sub-cursors' extras are not merged in.
        return super.getExtras();
    }

    @Override
    public double getDouble(int columnIndex) {
        Cursor subCursor = cursorForColumn(columnIndex);
        if (coverageCursor != null) {
            if (subCursor == coverageCursor) {
                return coverageCursor.getDouble(baseIndex(columnIndex));
            } else if (subCursor != null) {
                int subCursorKeyIndex = coverageCursor.getColumnIndex(columns[columnIndex].keyColumn);
                if (subCursorKeyIndex >= 0 && !coverageCursor.isNull(subCursorKeyIndex)
                        && containsKey(subCursor, coverageCursor.getLong(subCursorKeyIndex))) {
                    int subCursorIndex = subCursor.getColumnIndex(columns[columnIndex].column);
                    return subCursor.getDouble(subCursorIndex);
                }
            }
        }
        // A zero here cannot be told apart from a stored zero, so callers need isNull to tell a
        // missing sub-row from a real value; the other numeric getters work the same way.
        return 0.0;
    }

    @Override
    public float getFloat(int columnIndex) {
        Cursor subCursor = cursorForColumn(columnIndex);
        if (coverageCursor != null) {
            if (subCursor == coverageCursor) {
                return coverageCursor.getFloat(baseIndex(columnIndex));
            } else if (subCursor != null) {
                int subCursorKeyIndex = coverageCursor.getColumnIndex(columns[columnIndex].keyColumn);
                if (subCursorKeyIndex >= 0 && !coverageCursor.isNull(subCursorKeyIndex)
                        && containsKey(subCursor, coverageCursor.getLong(subCursorKeyIndex))) {
                    int subCursorIndex = subCursor.getColumnIndex(columns[columnIndex].column);
                    return subCursor.getFloat(subCursorIndex);
                }
            }
        }
        return 0f;
    }

    @Override
    public int getInt(int columnIndex) {
        Cursor subCursor = cursorForColumn(columnIndex);
        if (coverageCursor != null) {
            if (subCursor == coverageCursor) {
                // For coverage columns the base index comes from baseIndex, which finds the column
                // by name, so the merged position and the base position may differ.
                return coverageCursor.getInt(baseIndex(columnIndex));
            } else if (subCursor != null) {
                int subCursorKeyIndex = coverageCursor.getColumnIndex(columns[columnIndex].keyColumn);
                if (subCursorKeyIndex >= 0 && !coverageCursor.isNull(subCursorKeyIndex)
                        && containsKey(subCursor, coverageCursor.getLong(subCursorKeyIndex))) {
                    int subCursorIndex = subCursor.getColumnIndex(columns[columnIndex].column);
                    return subCursor.getInt(subCursorIndex);
                }
            }
        }
        return 0;
    }

    @Override
    public long getLong(int columnIndex) {
        Cursor subCursor = cursorForColumn(columnIndex);
        if (coverageCursor != null) {
            if (subCursor == coverageCursor) {
                // The same key-then-position sequence is used in every getter, so reading several
                // sub-table columns of one row re-runs containsKey each time, but each run finds
                // the sub-cursor already on the key.
                return coverageCursor.getLong(baseIndex(columnIndex));
            } else if (subCursor != null) {
                int subCursorKeyIndex = coverageCursor.getColumnIndex(columns[columnIndex].keyColumn);
                if (subCursorKeyIndex >= 0 && !coverageCursor.isNull(subCursorKeyIndex)
                        && containsKey(subCursor, coverageCursor.getLong(subCursorKeyIndex))) {
                    int subCursorIndex = subCursor.getColumnIndex(columns[columnIndex].column);
                    return subCursor.getLong(subCursorIndex);
                }
            }
        }
        return 0L;
    }

    @Override
    public short getShort(int columnIndex) {
        Cursor subCursor = cursorForColumn(columnIndex);
        if (coverageCursor != null) {
            if (subCursor == coverageCursor) {
                return coverageCursor.getShort(baseIndex(columnIndex));
            } else if (subCursor != null) {
                int subCursorKeyIndex = coverageCursor.getColumnIndex(columns[columnIndex].keyColumn);
                if (subCursorKeyIndex >= 0 && !coverageCursor.isNull(subCursorKeyIndex)
                        && containsKey(subCursor, coverageCursor.getLong(subCursorKeyIndex))) {
                    int subCursorIndex = subCursor.getColumnIndex(columns[columnIndex].column);
                    return subCursor.getShort(subCursorIndex);
                }
            }
        }
        return 0;
    }

    @Override
    public String getString(int columnIndex) {
        Cursor subCursor = cursorForColumn(columnIndex);
        if (coverageCursor != null) {
            if (subCursor == coverageCursor) {
                return coverageCursor.getString(baseIndex(columnIndex));
            } else if (subCursor != null) {
                int subCursorKeyIndex = coverageCursor.getColumnIndex(columns[columnIndex].keyColumn);
                if (subCursorKeyIndex >= 0 && !coverageCursor.isNull(subCursorKeyIndex)
                        && containsKey(subCursor, coverageCursor.getLong(subCursorKeyIndex))) {
                    int subCursorIndex = subCursor.getColumnIndex(columns[columnIndex].column);
                    return subCursor.getString(subCursorIndex);
                }
            }
        }
        // Null is returned both for a stored null and for a missing sub-row.
        return null;
    }

    @Override
    public int getType(int columnIndex) {
        Cursor subCursor = cursorForColumn(columnIndex);
        if (coverageCursor != null) {
            if (subCursor == coverageCursor) {
                return coverageCursor.getType(baseIndex(columnIndex));
            } else if (subCursor != null) {
                int subCursorKeyIndex = coverageCursor.getColumnIndex(columns[columnIndex].keyColumn);
                if (subCursorKeyIndex >= 0 && !coverageCursor.isNull(subCursorKeyIndex)
                        && containsKey(subCursor, coverageCursor.getLong(subCursorKeyIndex))) {
                    int subCursorIndex = subCursor.getColumnIndex(columns[columnIndex].column);
                    return subCursor.getType(subCursorIndex);
                }
            }
        }
        // 0 is Cursor.FIELD_TYPE_NULL, which agrees with isNull returning true in the same
        // unmatched cases.
        return 0;
    }

    @Override
    public Cursor getWrappedCursor() {
        // Returns null instead of the base cursor, so code that unwraps cursors through this
        // method cannot reach the base.
        return null;
    }

    @Override
    public boolean isNull(int columnIndex) {
        Cursor subCursor = cursorForColumn(columnIndex);
        if (coverageCursor != null) {
            if (subCursor == coverageCursor) {
                return coverageCursor.isNull(baseIndex(columnIndex));
            } else if (subCursor != null) {
                int subCursorKeyIndex = coverageCursor.getColumnIndex(columns[columnIndex].keyColumn);
                if (subCursorKeyIndex >= 0 && !coverageCursor.isNull(subCursorKeyIndex)
                        && containsKey(subCursor, coverageCursor.getLong(subCursorKeyIndex))) {
                    int subCursorIndex = subCursor.getColumnIndex(columns[columnIndex].column);
                    return subCursor.isNull(subCursorIndex);
                }
            }
        }
        // True when no value can be read: an index out of range, a closed cursor, a null key, or
        // no matching sub-row.
        return true;
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        // The same observer is registered on the base cursor and on each sub-cursor that was
        // loaded, so changes reported through any of them reach the caller.
        super.registerContentObserver(observer);
        // sub-cursors are not loaded for an empty base cursor
        if (networkCursor != null) networkCursor.registerContentObserver(observer);
        if (signalCursor != null) signalCursor.registerContentObserver(observer);
        if (locationCursor != null) locationCursor.registerContentObserver(observer);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean requery() {
        // Calling requery always throws; the merged data is fixed when the object is built and can
        // only be refreshed by building a new one.
        throw new UnsupportedOperationException("Method Deprecated for Cursor objects as of API 11");
    }

    @Override
    public Bundle respond(Bundle extras) {
        // Calling respond always throws, so it cannot be used to pass requests through to the base
        // cursor.
        throw new UnsupportedOperationException("No support for this method");
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        // Mirrors registerContentObserver, so that an observer is removed from every cursor it was
        // added to.
        super.unregisterContentObserver(observer);
        if (networkCursor != null) networkCursor.unregisterContentObserver(observer);
        if (signalCursor != null) signalCursor.unregisterContentObserver(observer);
        if (locationCursor != null) locationCursor.unregisterContentObserver(observer);
    }

    /**
     * Index in the base cursor of a coverage entry, found by name, since the base cursor may hold
     * more columns, or others in between.
     */
    private int baseIndex(int columnIndex) {
        return coverageCursor.getColumnIndex(columns[columnIndex].name);
    }

    private Cursor cursorForColumn(int columnIndex) {
        // An out-of-range index gives null, which makes every getter fall through to its default
        // value.
        return (columnIndex >= 0 && columnIndex < getColumnCount()) ? cursorForCategory(columns[columnIndex].category) : null;
    }

    private boolean containsKey(Cursor c, long key) {
        // An empty or absent sub-cursor can never hold the key.
        if (c == null || c.getCount() == 0) return false;
        // A cursor that is before the first row or after the last has no current key, so it is
        // moved to row 0 to get a starting point for the search.
        if (c.isBeforeFirst() || c.isAfterLast()) c.moveToFirst();
        int keyIndex = c.getColumnIndex(IdColumns.ID.toString());
        // if within 5 of the current key, step through up to 5 records towards the key
        long currentKey = c.getLong(keyIndex);
        if (currentKey == key) {
            return true;
        } else if (Math.abs(currentKey - key) < 5) {
            // The rows are sorted ascending, so a current key below the target means stepping
            // forward. For example, at key 10 looking for 12, the loop calls moveToNext and
            // succeeds on the first row whose ID is 12, provided it is within five rows.
            boolean isForward = (currentKey - key) < 0;
            for (int i = 0, imax=5; i < imax; i++) {
                if (isForward) {c.moveToNext();} else {c.moveToPrevious();}
                // Stepping past either end means the key lies outside the sub-cursor's ID range.
                if (c.isBeforeFirst() || c.isAfterLast()) {
                    return false; // edge case, no match
                } else if (c.getLong(keyIndex) == key) {
                    return true;
                }
            }
            // If the key is not found within five rows, the result is false without a binary
            // search, and the cursor stays on the last row it visited.
            return false; // didn't find match in 5 records
        } else {
            // The search is limited to the half on the key's side of the current row. For example,
            // with 100 rows, position 60 and current key 500, looking for key 40 sets max to 60
            // and searches positions 0 to 60.
            int min = 0, max = c.getCount()-1;
            if (currentKey > key) {
                max = c.getPosition(); // go from 0 to position
            } else {
                min = c.getPosition(); // go from position to count-1
            }
            int mid;
            // do a binary search
            while (min <= max) {
                mid = (min + max) / 2;
                // Each probe moves the cursor, so on success it is left on the matching row for
                // the caller to read.
                c.moveToPosition(mid);
                currentKey = c.getLong(keyIndex);
                if (currentKey == key) {
                    return true;
                } else if (currentKey > key) {
                    max = mid - 1;
                } else {
                    min = mid + 1;
                }
            }
            // When the search fails, the cursor is left on the last probed row, which becomes the
            // starting point for the next call.
            return false;
        }
    }

    private Cursor cursorForCategory(DataCategory dataCategory) {
        // Maps each category to the cursor that holds its values; COVERAGE maps to the base cursor
        // itself, and the other three cases return null until their queries have run.
        switch (dataCategory) {
            case COVERAGE:
                return coverageCursor;
            case NETWORK:
                return networkCursor;
            case SIGNAL:
                return signalCursor;
            case LOCATION:
                return locationCursor;
            default:
                return null;
        }
    }

    /**
     * Describes one merged column: its public name, its category, the column read in that
     * category's cursor, and the base-cursor column holding the key, which is null for coverage
     * entries.
     */
    private static class ColumnSpec {
        final String name;
        final DataCategory category;
        final String column;
        final String keyColumn;

        /**
         * Used for coverage entries, which are read straight from the base row and so need no key
         * column.
         */
        private ColumnSpec(String name, DataCategory category, TableColumn column) {
            this(name, category, column, null);
        }

        /**
         * Constructor
         * @param name the name of the column to look for in the merged cursor
         * @param category the sub-cursor the column is read from
         * @param column the column in the sub-cursor
         * @param key the (<code>CoverageContract</code>) column of the base cursor holding the sub-cursor key
         */
        private ColumnSpec(String name, DataCategory category, TableColumn column, TableColumn key) {
            // Converts the table columns to their string names, keeping a null key as null.
            this(name, category, column.toString(), (key != null) ? key.toString() : null);
        }

        private ColumnSpec(String name, DataCategory category, String column, String key) {
            this.name = name;
            this.category = category;
            this.column = column;
            keyColumn = key;
        }
    }

    /**
     * Chooses which of the four cursors supplies a merged column's value; each entry in columns is
     * tagged with exactly one of these.
     */
    enum DataCategory {
        COVERAGE,
        NETWORK,
        SIGNAL,
        LOCATION
    }
}
