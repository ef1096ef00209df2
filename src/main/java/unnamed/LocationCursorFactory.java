package unnamed;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.LocationContract;

/**
 * Location cursor factory.
 */
public class LocationCursorFactory
{
    /**
     * needsDistance here only picks the "gps" source filter and a 5000 ms tolerance (45000 ms
     * without it). The merged cursor always uses nearest-match alignment, because
     * createCursorWithTolerance passes false on.
     */
    public static Cursor createCursor(Context ctx, Cursor dataCursor, boolean needsDistance)
    {
        return createCursorWithTolerance(ctx, dataCursor, needsDistance, needsDistance ? 5000L : 45000L, needsDistance ? 5000L : 45000L);
    }

    public static Cursor createCursorWithTolerance(Context ctx, Cursor dataCursor, boolean needsDistance, long tolerance, long toleranceM)
    {
        return createProviderCursor(ctx, dataCursor, false, needsDistance ? "gps" : null, tolerance, toleranceM);
    }

    /**
     * Takes the first row as the earliest sample and the last row as the latest, so dataCursor
     * must be sorted by sampleTime ascending. Example: samples 100000..160000 ms with both
     * tolerances 5000 give a window of 95000..165000. A null or empty cursor leaves the window at
     * 0..0.
     */
    public static Cursor createProviderCursor(Context ctx, Cursor dataCursor, boolean needsDistance, String source, long tolerance, long toleranceM)
    {
        long earliestSampleTime = 0;
        long latestSampleTime = 0;
        if (dataCursor != null && dataCursor.getCount() > 0)
        {
            int col = dataCursor.getColumnIndex(CommonColumns.sampleTime.toString());

            dataCursor.moveToFirst();
            earliestSampleTime = dataCursor.getLong(col) - tolerance;

            dataCursor.moveToLast();
            latestSampleTime = dataCursor.getLong(col) + toleranceM;
        }

        // Try to find location data within this window.
        return buildMergedCursor(ctx, dataCursor, needsDistance, earliestSampleTime, latestSampleTime, source, tolerance, toleranceM);
    }

    /**
     * Returns null when ctx or dataCursor is null. The location query runs only for a non-inverted
     * window and a data cursor with a sampleTime column. Otherwise locationCursor stays null and
     * every row gets the all-null location row.
     */
    public static Cursor buildMergedCursor(Context ctx, Cursor dataCursor, boolean needsDistance, long earliestSampleTime, long latestSampleTime, String source, long tolerance, long toleranceM)
    {
        if (ctx == null || dataCursor == null)
        {
            return null;
        }

        Cursor locationCursor = null;
        if (earliestSampleTime <= latestSampleTime && dataCursor.getColumnIndex(CommonColumns.sampleTime.toString()) >= 0)
        {
            ProviderHandle db = RecordStore.getInstance(ctx).getStore();

            // Widen the queried time range by two seconds on each side.
            final long slopMargin = 2000;
            // Example: window 95000..165000 queries stored values for 93000 and 167000.
            String q = CommonColumns.sampleTime + " BETWEEN " + CommonColumns.sampleTime.toStoredValue(db, earliestSampleTime - slopMargin) + " AND " + CommonColumns.sampleTime.toStoredValue(db, latestSampleTime + slopMargin);
            if (source != null && source.length() > 0)
            {
                q = q + " AND " + LocationContract.locSource + " == '" + LocationContract.locSource.toStoredValue(db, source) + "'";
            }
            ContentResolver cr = ctx.getApplicationContext().getContentResolver();
            // Both alignment passes walk the location rows forward and rely on this ascending
            // solutionTime order.
            locationCursor = cr.query(LocationContract.getContentUri(), null, q, null, LocationContract.solutionTime + " ASC");
        }

        // true: each row gets the last fix at or before its sample; false: the lowest-cost fix
        // within the tolerances.
        if (needsDistance)
        {
            return new LocationMergedCursor(dataCursor, locationCursor, source);
        }
        else
        {
            return new LocationMergedCursor(dataCursor, locationCursor, tolerance, toleranceM);
        }
    }

    public static Cursor createDefaultCursor(Context ctx, Cursor dataCursor, boolean needsDistance, String source)
    {
        long tolerance;
        if (source != null && source.equals("gps"))
        {
            // 5 seconds either side of the data packet for GPS
            tolerance = 5000L;
        }
        else
        {
            // 45 seconds either side of the data packet otherwise
            tolerance = 45000L;
        }
        return createProviderCursor(ctx, dataCursor, needsDistance, source, tolerance, tolerance);
    }

    /**
     * Prefixed names are the ones LocationMergedCursor.getColumnIndex resolves against the
     * location columns.
     */
    public static String prefixColumn(TableColumn column)
    {
        return locationColumnName(column.toString());
    }

    public static String locationColumnName(String columnName)
    {
        // The prefix is five characters long, which getColumnIndex strips with substring(5);
        // change both together.
        return "_Loc_" + columnName;
    }

    /**
     * Shows the data cursor's columns followed by the location cursor's columns, one merged row
     * per data row. positionMap[i] is the location row matched to data row i, or -1 for none.
     * Unmatched rows read their location values from the single all-null row of emptyCursor.
     * Closing this cursor closes all three cursors.
     */
    public static class LocationMergedCursor extends CursorWrapper
    {
        private int[] positionMap;
        private Cursor locationCursor;
        private MatrixCursor emptyCursor;
        private final long toleranceBefore;
        private final long toleranceAfter;
        private final String provider;

        /**
         * The row gets no values, so every column reads as null. It uses the location table's
         * column names so the column count and names stay the same when the query found nothing.
         * Must run before alignment, which may put it in place of the location cursor.
         */
        private void initEmptyRow()
        {
            String[] cols = LocationContract.getUpgrader().getColumnNames();
            emptyCursor = new MatrixCursor(cols, 1);
            emptyCursor.newRow();
        }

        private void alignNearest()
        {
            // After this, locationCursor is never null, so the accessors and column methods can
            // use it without checks.
            if (locationCursor == null || locationCursor.getCount() == 0)
            {
                if (locationCursor != null)
                {
                    locationCursor.close();
                    locationCursor = null;
                }
                locationCursor = emptyCursor;
            }

            positionMap = new int[super.getCount()];
            long topSampleTime = 0;
            int colSampleTime = super.getColumnIndex(CommonColumns.sampleTime.toString());
            int colSolutionTime = locationCursor.getColumnIndex(LocationContract.solutionTime.toString());
            int colAccuracy = locationCursor.getColumnIndex(LocationContract.accuracy.toString());
            int colSpeed = locationCursor.getColumnIndex(LocationContract.speed.toString());

            // Each data row resumes scanning from the previous row's best match, or from where
            // that scan stopped. Data rows must therefore be in ascending sampleTime order, or
            // earlier fixes are skipped.
            locationCursor.moveToFirst();
            int lastLoc = locationCursor.getPosition();
            for (int i = 0; i < super.getCount(); i++)
            {
                float mind = Float.MAX_VALUE;
                int topPosition = -1;
                super.moveToPosition(i);
                long t = super.getLong(colSampleTime);
                long mint = t - toleranceBefore;
                long maxt = t + toleranceAfter;
                long solutionTime;

                int numberInRange = 0;

                locationCursor.moveToPosition(lastLoc);

                // Fixes before the window are skipped. Because fixes are sorted, the first one
                // after the window ends the scan.
                while (!locationCursor.isAfterLast())
                {
                    solutionTime = locationCursor.getLong(colSolutionTime);
                    if (solutionTime < mint)
                    {
                        locationCursor.moveToNext();
                    }
                    else if (solutionTime > maxt)
                    {
                        break;
                    }
                    else if (numberInRange > 7)
                    {
                        break;
                    }
                    else
                    {
                        float accuracy, speed;

                        accuracy = locationCursor.getFloat(colAccuracy);

                        if (locationCursor.isNull(colSpeed))
                        {
                            // A missing speed counts as 200 per second, so a fix 3 s away costs
                            // 600 plus its accuracy and wins only when nothing closer exists.
                            speed = 200f;
                        }
                        else
                        {
                            speed = locationCursor.getFloat(colSpeed);
                        }

                        float d = distanceCost(t, solutionTime, speed, accuracy);
                        if (topPosition == -1)
                        {
                            topPosition = locationCursor.getPosition();
                            mind = d;
                            topSampleTime = solutionTime;
                        }
                        else if (d < mind || (d == mind && Math.abs(t - solutionTime) < Math.abs(t - topSampleTime)))
                        {
                            topPosition = locationCursor.getPosition();
                            mind = d;
                            topSampleTime = solutionTime;
                            numberInRange = 0;
                        }
                        else if (mind < 800)
                        {
                            numberInRange++;
                        }

                        locationCursor.moveToNext();
                    }
                }

                positionMap[i] = topPosition;
                // Several data rows may map to the same fix. With no match, the next row starts at
                // the first fix after this window, or past the end.
                lastLoc = topPosition != -1 ? topPosition : locationCursor.getPosition();
            }

            // Leaves the data cursor before its first row, as a fresh cursor is.
            super.moveToPosition(-1);
        }

        /**
         * Cost is seconds of offset times speed, plus accuracy. Example: dt 2500 ms, speed 10,
         * accuracy 15 gives 2.5 × 10 + 15 = 40. Speeds below 1 are raised to 1, so a still fix
         * still pays for time offset.
         */
        private float distanceCost(long t, long solutionTime, float speed, float accuracy)
        {
            long dt = t - solutionTime;
            return weightedDistance(dt, speed, accuracy);
        }

        private float weightedDistance(long dt, float speed, final float accuracy)
        {
            float weigthedSpeed = speed < 1 ? 1 : speed;
            float dist = Math.abs(dt) / 1000f * weigthedSpeed + accuracy;
            return dist;
        }

        /**
         * Maps each data row to the last fix with solutionTime at or before its sampleTime, or -1
         * before the first fix. Both cursors must be ascending. Example: fixes at 10, 20, 30 and
         * samples 5, 25, 40 give -1, 1, 2.
         */
        private void alignProvider()
        {
            if (locationCursor == null || locationCursor.getCount() == 0)
            {
                if (locationCursor != null)
                {
                    locationCursor.close();
                    locationCursor = null;
                }
                locationCursor = emptyCursor;
            }

            positionMap = new int[super.getCount()];

            int colSampleTime = super.getColumnIndex(CommonColumns.sampleTime.toString());
            int colProvider = -1;
            if (provider != null)
            {
                // The source column is looked up in the data cursor, not the location cursor.
                colProvider = super.getColumnIndex(LocationContract.locSource.toString());
            }

            int colSolutionTime = locationCursor.getColumnIndex(LocationContract.solutionTime.toString());

            long solutionTime;
            locationCursor.moveToFirst();
            solutionTime = locationCursor.getLong(colSolutionTime);
            int lastLoc = -1;
            for (int i = 0; i < super.getCount(); i++)
            {
                super.moveToPosition(i);
                long t = super.getLong(colSampleTime);

                // Rows whose own source already equals the provider get no location row.
                if (colProvider >= 0 && !super.isNull(colProvider) && super.getString(colProvider).equals(provider))
                {
                    positionMap[i] = -1;
                    continue;
                }

                // solutionTime is refreshed only while a next row exists. Once past the end, every
                // later sample keeps the last fix.
                while (solutionTime <= t && !locationCursor.isAfterLast())
                {
                    lastLoc = locationCursor.getPosition();
                    if (locationCursor.moveToNext() && !locationCursor.isAfterLast())
                    {
                        solutionTime = locationCursor.getLong(colSolutionTime);
                    }
                }

                positionMap[i] = lastLoc;
            }

            super.moveToPosition(-1);
        }

        @Override
        public void close()
        {
            super.close();

            if (locationCursor != null)
            {
                locationCursor.close();
            }

            if (emptyCursor != null)
            {
                emptyCursor.close();
            }
        }

        /**
         * Indexes below the data column count read the data cursor. Higher ones are shifted into
         * the location cursor, or into the empty row when no fix is matched. The other getters
         * route the same way, and a negative index reads as null, 0 or true.
         */
        @Override
        public void copyStringToBuffer(final int columnIndex, CharArrayBuffer buffer)
        {
            if (0 <= columnIndex)
            {
                if (columnIndex < super.getColumnCount())
                {
                    super.copyStringToBuffer(columnIndex, buffer);
                }
                else if (!locationCursor.isBeforeFirst() && !locationCursor.isAfterLast())
                {
                    locationCursor.copyStringToBuffer(toLocalIndex(columnIndex), buffer);
                }
                else
                {
                    emptyCursor.copyStringToBuffer(toLocalIndex(columnIndex), buffer);
                }
            }
        }

        @Override
        public byte[] getBlob(final int columnIndex)
        {
            if (0 <= columnIndex)
            {
                if (columnIndex < super.getColumnCount())
                {
                    return super.getBlob(columnIndex);
                }
                else if (!locationCursor.isBeforeFirst() && !locationCursor.isAfterLast())
                {
                    return locationCursor.getBlob(toLocalIndex(columnIndex));
                }
                else
                {
                    return emptyCursor.getBlob(toLocalIndex(columnIndex));
                }
            }
            return null;
        }

        @Override
        public int getColumnCount()
        {
            // Location columns are counted even for unmatched rows, since locationCursor is at
            // least the empty row.
            return super.getColumnCount() + locationCursor.getColumnCount();
        }

        @Override
        public int getColumnIndex(String columnName)
        {
            // Only "_Loc_" names reach the location columns; an unprefixed name is searched in the
            // data cursor alone. Example: with 4 data columns, location column 2 is index 6.
            if (!columnName.startsWith("_Loc_"))
            {
                return super.getColumnIndex(columnName);
            }
            else
            {
                int index = locationCursor.getColumnIndex(columnName.substring(5));
                if (index >= 0)
                {
                    return index + super.getColumnCount();
                }
                else
                {
                    return index;
                }
            }
        }

        @Override
        public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException
        {
            int index = getColumnIndex(columnName);
            if (index < 0)
            {
                throw new IllegalArgumentException("column '" + columnName + "' does not exist");
            }
            return index;
        }

        @Override
        public String getColumnName(int columnIndex)
        {
            if (columnIndex < super.getColumnCount())
            {
                return super.getColumnName(columnIndex);
            }
            // Adds the prefix back so getColumnIndex(getColumnName(i)) returns i.
            return locationColumnName(locationCursor.getColumnName(toLocalIndex(columnIndex)));
        }

        @Override
        public String[] getColumnNames()
        {
            String[] columnNames = new String[getColumnCount()];
            for (int i = 0; i < columnNames.length; i++)
            {
                if (i < super.getColumnCount())
                {
                    columnNames[i] = super.getColumnName(i);
                }
                else
                {
                    columnNames[i] = locationColumnName(locationCursor.getColumnName(toLocalIndex(i)));
                }
            }
            return columnNames;
        }

        @Override
        public double getDouble(final int columnIndex)
        {
            if (0 <= columnIndex)
            {
                if (columnIndex < super.getColumnCount())
                {
                    return super.getDouble(columnIndex);
                }
                else if (!locationCursor.isBeforeFirst() && !locationCursor.isAfterLast())
                {
                    return locationCursor.getDouble(toLocalIndex(columnIndex));
                }
                else
                {
                    return emptyCursor.getDouble(toLocalIndex(columnIndex));
                }
            }
            return 0;
        }

        @Override
        public float getFloat(final int columnIndex)
        {
            if (0 <= columnIndex)
            {
                if (columnIndex < super.getColumnCount())
                {
                    return super.getFloat(columnIndex);
                }
                else if (!locationCursor.isBeforeFirst() && !locationCursor.isAfterLast())
                {
                    return locationCursor.getFloat(toLocalIndex(columnIndex));
                }
                else
                {
                    return emptyCursor.getFloat(toLocalIndex(columnIndex));
                }
            }
            return 0;
        }

        @Override
        public int getInt(final int columnIndex)
        {
            if (0 <= columnIndex)
            {
                if (columnIndex < super.getColumnCount())
                {
                    return super.getInt(columnIndex);
                }
                else if (!locationCursor.isBeforeFirst() && !locationCursor.isAfterLast())
                {
                    return locationCursor.getInt(toLocalIndex(columnIndex));
                }
                else
                {
                    return emptyCursor.getInt(toLocalIndex(columnIndex));
                }
            }
            return 0;
        }

        @Override
        public long getLong(final int columnIndex)
        {
            if (0 <= columnIndex)
            {
                if (columnIndex < super.getColumnCount())
                {
                    return super.getLong(columnIndex);
                }
                else if (!locationCursor.isBeforeFirst() && !locationCursor.isAfterLast())
                {
                    return locationCursor.getLong(toLocalIndex(columnIndex));
                }
                else
                {
                    return emptyCursor.getLong(toLocalIndex(columnIndex));
                }
            }
            return 0;
        }

        @Override
        public short getShort(final int columnIndex)
        {
            if (0 <= columnIndex)
            {
                if (columnIndex < super.getColumnCount())
                {
                    return super.getShort(columnIndex);
                }
                else if (!locationCursor.isBeforeFirst() && !locationCursor.isAfterLast())
                {
                    return locationCursor.getShort(toLocalIndex(columnIndex));
                }
                else
                {
                    return emptyCursor.getShort(toLocalIndex(columnIndex));
                }
            }
            return 0;
        }

        @Override
        public String getString(final int columnIndex)
        {
            if (0 <= columnIndex)
            {
                if (columnIndex < super.getColumnCount())
                {
                    return super.getString(columnIndex);
                }
                else if (!locationCursor.isBeforeFirst() && !locationCursor.isAfterLast())
                {
                    return locationCursor.getString(toLocalIndex(columnIndex));
                }
                else
                {
                    return emptyCursor.getString(toLocalIndex(columnIndex));
                }
            }
            return null;
        }

        /**
         * getType exists on Cursor from API 11. A negative index yields 0, the null field type.
         */
        @Override
        @TargetApi(11)
        public int getType(int columnIndex)
        {
            if (0 <= columnIndex)
            {
                if (columnIndex < super.getColumnCount())
                {
                    return super.getType(columnIndex);
                }
                else if (!locationCursor.isBeforeFirst() && !locationCursor.isAfterLast())
                {
                    return locationCursor.getType(toLocalIndex(columnIndex));
                }
                else
                {
                    return emptyCursor.getType(toLocalIndex(columnIndex));
                }
            }
            return 0;
        }

        @Override
        public boolean isNull(int columnIndex)
        {
            if (0 <= columnIndex)
            {
                if (columnIndex < super.getColumnCount())
                {
                    return super.isNull(columnIndex);
                }
                else if (!locationCursor.isBeforeFirst() && !locationCursor.isAfterLast())
                {
                    return locationCursor.isNull(toLocalIndex(columnIndex));
                }
                else
                {
                    return emptyCursor.isNull(toLocalIndex(columnIndex));
                }
            }
            return true;
        }

        /**
         * The move methods all go through moveToPosition so the location cursor follows the data
         * cursor.
         */
        @Override
        public boolean move(int offset)
        {
            return moveToPosition(super.getPosition() + offset);
        }

        @Override
        public boolean moveToFirst()
        {
            return moveToPosition(0);
        }

        @Override
        public boolean moveToLast()
        {
            return moveToPosition(super.getCount() - 1);
        }

        @Override
        public boolean moveToNext()
        {
            return moveToPosition(super.getPosition() + 1);
        }

        @Override
        public boolean moveToPosition(int position)
        {
            boolean rv = super.moveToPosition(position);
            // positionMap is indexed only after a successful move, so out-of-range positions never
            // touch the array. Before-first on the location cursor makes the getters fall back to
            // the empty row.
            if (rv && positionMap[position] >= 0)
            {
                locationCursor.moveToPosition(positionMap[position]);
            }
            else
            {
                locationCursor.moveToPosition(-1);
            }
            // Keeps the empty row readable at all times.
            emptyCursor.moveToFirst();
            return rv;
        }

        @Override
        public boolean moveToPrevious()
        {
            return moveToPosition(super.getPosition() - 1);
        }

        /**
         * Registering on both cursors means a change to either one notifies the observer.
         */
        @Override
        public void registerContentObserver(ContentObserver observer)
        {
            super.registerContentObserver(observer);
            locationCursor.registerContentObserver(observer);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer)
        {
            super.registerDataSetObserver(observer);
            locationCursor.registerDataSetObserver(observer);
        }

        @Override
        public boolean requery()
        {
            throw new UnsupportedOperationException("Method Deprecated for Cursor objects as of API 11");
        }

        @Override
        public void setNotificationUri(ContentResolver cr, Uri uri)
        {
            super.setNotificationUri(cr, uri);
            locationCursor.setNotificationUri(cr, uri);
        }

        @Override
        public void unregisterContentObserver(ContentObserver observer)
        {
            super.unregisterContentObserver(observer);
            locationCursor.unregisterContentObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer)
        {
            super.unregisterDataSetObserver(observer);
            locationCursor.unregisterDataSetObserver(observer);
        }

        /**
         * Example: with 4 data columns, merged index 6 becomes location index 2.
         */
        private int toLocalIndex(int underlyingCursorIndex)
        {
            return underlyingCursorIndex - super.getColumnCount();
        }

        /**
         * The tolerances are unused by provider alignment, so they are zero.
         */
        private LocationMergedCursor(Cursor dataCursor, Cursor locationsCursor, String provider)
        {
            super(dataCursor);
            this.locationCursor = locationsCursor;
            this.provider = provider;
            toleranceBefore = 0;
            toleranceAfter = 0;

            initEmptyRow();
            alignProvider();
        }

        private LocationMergedCursor(Cursor dataCursor, Cursor locationsCursor, long before, long after)
        {
            super(dataCursor);
            locationCursor = locationsCursor;
            toleranceBefore = before;
            toleranceAfter = after;
            provider = null;

            initEmptyRow();
            alignNearest();
        }
    }
}
