package com.zennovex.cm.data.ndp.samples;

import android.content.ContentResolver;
import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.format.DateUtils;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.LocationContract;

import unnamed.ProviderHandle;
import unnamed.RecordStore;

/**
 * Join a cursor of database samples with a cursor of location samples.
 *
 */
public class LocationCursors {

	/** The default difference in milliseconds allowed between the timestamps of a location and a record */
    static final long LOCATION_TIME_LIMIT = DateUtils.SECOND_IN_MILLIS * 45;
    /**
     * This is the tolerance in milliseconds used when only "gps" locations are matched.
     */
    static final long GPS_TIME_LIMIT = DateUtils.SECOND_IN_MILLIS * 5;

    /**
	 * Query the location provider for the location that occurs closest in time to each row in a collection of samples.
	 * 
	 * @param context the context to use when query the Samples provider.
	 * @param cursor a cursor over database samples.
     * @param useGps
     *          If true, only match "gps" locations within 5 seconds of each sample.  Otherwise
     *          match locations of any provider within 45 seconds of each sample.
	 * @return a cursor joining the samples and location by matching record times.
	 */
	public static Cursor queryWithDefaultWindow(
            Context context,
            Cursor cursor,
            boolean useGps) {

		// The same limit is used on both sides of each sample: 5000 ms for gps, 45000 ms
		// otherwise.
		return queryWithTolerance(context, cursor, useGps,
                useGps ? GPS_TIME_LIMIT : LOCATION_TIME_LIMIT,
                useGps ? GPS_TIME_LIMIT : LOCATION_TIME_LIMIT);
	}

	/**
	 * Query the location provider for the location that occurs closest in time to each row in a collection of samples.
	 * 
	 * @param context the context to use when query the Samples provider.
	 * @param cursor a cursor over database samples.
     * @param useGps if true, only match "gps" locations.
	 * @param timeBefore tolerance in time (ms) into the past from the record sample time to look for a location sample
	 * @param timeAfter tolerance in time (ms) into the future from the record sample time to look for a location sample
	 *
	 * @return a cursor joining the samples and location by matching record times.
	 */
	public static Cursor queryWithTolerance(
            Context context,
            Cursor cursor,
            boolean useGps,
			long timeBefore,
			long timeAfter) {

		// This path always uses nearest-score matching. A null provider leaves the query
		// unfiltered.
		return queryWithCursorRange(context, cursor, false, useGps ? "gps" : null, timeBefore, timeAfter);
	}


    /**
     * Query the location provider for the location that occurs closest in time to each row in a collection of samples.
     *
     * @param context the context to use when query the Samples provider.
     * @param cursor a cursor over database samples.
     * @param useCursorWindow
     *          If true, match each sample with the latest location at or before its time.
     *          Otherwise match each sample with the best scoring location within the
     *          time tolerance around it.
     * @param provider if not null, return the location explicitly matched in the query by this provider.
     * @param timeBefore tolerance in time (ms) into the past from the record sample time to look for a location sample
     * @param timeAfter tolerance in time (ms) into the future from the record sample time to look for a location sample
     *
     * @return a cursor joining the samples and location by matching record times.
     */
	public static Cursor queryWithCursorRange(
            Context context,
			Cursor cursor,
            boolean useCursorWindow,
            String provider,
            long timeBefore,
            long timeAfter) {

        // With a null or empty sample cursor both bounds stay 0. Since 0 <= 0,
        // createLocationCursor still queries a window around time 0.
        long minTime = 0;
        long maxTime = 0;

        if (cursor != null && cursor.getCount() > 0) {
            // Find the time range for the location query
            int sampleTimeIndex = cursor.getColumnIndex(CommonColumns.sampleTime.toString());

            // This assumes the sample cursor is sorted ascending by sampleTime, so the first row
            // gives the earliest time and the last row the latest. The cursor is left on its last
            // row. For example, samples at 100000 and 160000 ms with 45000 ms tolerances give
            // 55000 to 205000.
            cursor.moveToFirst();
            minTime = cursor.getLong(sampleTimeIndex) - timeBefore;
            cursor.moveToLast();
            maxTime = cursor.getLong(sampleTimeIndex) + timeAfter;
        }

		return createLocationCursor(context, cursor, useCursorWindow, minTime, maxTime, provider, timeBefore, timeAfter);
	}


	/**
	 * Creates a new Cursor to handle the location provider queries.
	 * 
	 * This is set up with the Samples cursor as a merge and the location cursor as the join.  The data
	 * can be accessed as if you merged the two cursors with the location data column names mapped to <code>
	 * _Loc_[coulmn name]</code>.
	 * 
	 * @param context the context to use when query the Samples provider.
	 * @param cursor a cursor over database samples.
     * @param useCursorWindow
     *          If true, match each sample with the latest location at or before its time.
     *          Otherwise match each sample with the best scoring location within the
     *          time tolerance around it.
	 * @param minTime the minimum time to query against the location provider
	 * @param maxTime the maximum time to query against the location provider
	 * @param provider if not null, only query locations from this provider
	 * @param timeBefore tolerance in time (ms) into the past from the record sample time to look for a location sample
	 * @param timeAfter tolerance in time (ms) into the future from the record sample time to look for a location sample
	 */
	public static Cursor createLocationCursor(Context context, Cursor cursor, boolean useCursorWindow, long minTime,
			long maxTime, String provider, long timeBefore, long timeAfter) {

		// With no context or no sample cursor there is nothing to wrap, so null is returned rather
		// than a merge cursor.
		if (context == null || cursor == null) {
			return null;
		}

        // If the time range is invalid, do not make the query, leave the location cursor null.
		Cursor locationCursor = null;
        // The query is skipped when minTime > maxTime (for example, after negative tolerances) or
        // when the sample cursor has no sampleTime column. The merge cursor then substitutes its
        // one-row empty cursor for the null location cursor.
        if (minTime <= maxTime && cursor.getColumnIndex(CommonColumns.sampleTime.toString()) >= 0) {

            // The record store's handle is passed to every toStoredValue conversion, so the
            // selection matches the values as they were stored.
            ProviderHandle handle = RecordStore.getInstance(context).getStore();

            // Query location provider for records within a time range.
            String selection = CommonColumns.sampleTime + " BETWEEN " + CommonColumns.sampleTime.toStoredValue(handle, minTime - 2 * DateUtils.SECOND_IN_MILLIS) + " AND "
                    + CommonColumns.sampleTime.toStoredValue(handle, maxTime + 2 * DateUtils.SECOND_IN_MILLIS);

            // Add provider to query if not null.
            if (provider != null && provider.length() > 0){
                // The provider is written into the selection string between single quotes, not
                // passed as a selection argument.
                selection += " AND " + LocationContract.locSource + " == '" + LocationContract.locSource.toStoredValue(handle, provider) + "'";
            }

            // Sort by time, the matching requires this
            String sortOrder = LocationContract.solutionTime + " ASC";

            // Ascending solutionTime order is required. Both matching passes only walk the
            // location cursor forward.
            locationCursor = context.getApplicationContext().getContentResolver().query(LocationContract.getContentUri(),
                    null, selection, null, sortOrder);
        }

		// The provider argument only reaches the latest-location matcher. In nearest mode it only
		// narrows the query.
		if (useCursorWindow) {
			return new LocationMergeCursor(cursor, locationCursor, provider);
		} else {
			return new LocationMergeCursor(cursor, locationCursor, timeBefore, timeAfter);
		}
	}

    /**
     * Query the location provider using the time window around the entire sample cursor,
     * with a tolerance of 5 seconds for "gps" and 45 seconds otherwise.
     *
     * @param context the context to use when query the Samples provider.
     * @param cursor a cursor over database samples.
     * @param useCursorWindow
     *          If true, match each sample with the latest location at or before its time.
     *          Otherwise match each sample with the best scoring location within the
     *          time tolerance around it.
     * @param provider if not null, return the location explicitly matched in the query by this provider.
     *
     * @return a cursor joining the samples and location by matching record times.
     */
	public static Cursor queryForProvider(Context context, Cursor cursor, boolean useCursorWindow, String provider) {
		long timeBefore = LOCATION_TIME_LIMIT;
		long timeAfter = LOCATION_TIME_LIMIT;

        // The comparison is exact and case-sensitive. Only "gps" gets the 5 second tolerance.
        if (provider != null && provider.equals("gps")){
            timeBefore = GPS_TIME_LIMIT;
            timeAfter = GPS_TIME_LIMIT;
        }

		return queryWithCursorRange(context, cursor, useCursorWindow, provider, timeBefore, timeAfter);
	}

    /**
     * Get a location cursor column name -- prefix the location column name.
     *
     * @param columnName the standard column name
     * @return the location cursor column name.
     */
    public static String locationColumnName(String columnName){
        // getColumnIndex strips exactly these 5 characters, so both places must change together.
        return "_Loc_" + columnName;
    }

	/**
	 * Implements a merge of the database record cursor and the location provider cursor.
	 */
	public static class LocationMergeCursor extends CursorWrapper {

        /**
         * This holds one entry per sample row: the matched row position in locationCursor, or -1
         * for no match.
         */
        private int[] matchedPositions;
        private Cursor locationCursor;
        /**
         * emptyCursor is a single row of location columns whose values are never set. Location
         * reads fall back to it when no location row is current.
         */
        private MatrixCursor emptyCursor;

        /** The maximum difference in milliseconds between the timestamps of a location and a record */
        private final long toleranceBefore;
        private final long toleranceAfter;

        /**
         * The optional provider this cursor should join with.  Samples whose own provider
         * column equals it get no location match.
         */
        private final String provider;

        /**
         * LocationMergeCursor algorithm which matches each sample with the latest location
         * at or before its time.
         *
         * @param cursor The primary sample cursor.
         * @param locationCursor The location cursor to join to the sample cursor.
         * @param provider If not null, join the location sample records on this provider.
         */
        private LocationMergeCursor(Cursor cursor, Cursor locationCursor, String provider) {
            // The wrapped cursor must be set first, since the matching pass reads it through
            // super.
            super(cursor);

            this.locationCursor = locationCursor;
            this.provider = provider;

            // We only need these if we are doing comparison
            this.toleranceBefore = 0;
            this.toleranceAfter = 0;

            // This must run before matching, because matching may substitute emptyCursor for the
            // location cursor.
            initEmptyCursor();
            matchLatestLocations();
        }

        /**
         * LocationMergeCursor algorithm which computes location records closest in absolute time.
         *
         * @param cursor The primary sample cursor.
         * @param locationCursor The location cursor to join to the sample cursor.
         * @param toleranceBefore The time before each sample to allow a location point to be considered for nearest absolute time.
         * @param toleranceAfter The time after each sample to allow a location point to be considered for nearest absolute time.
         */
        private LocationMergeCursor(Cursor cursor, Cursor locationCursor, long toleranceBefore, long toleranceAfter) {
            super(cursor);

            this.locationCursor = locationCursor;
            this.toleranceBefore = toleranceBefore;
            this.toleranceAfter = toleranceAfter;
            // Samples are never excluded by provider in nearest mode.
            this.provider = null;

            initEmptyCursor();
            matchNearestLocations();
        }

        private void initEmptyCursor(){
            // Create location "empty" cursor
            emptyCursor = new MatrixCursor(LocationContract.getUpgrader().getColumnNames(), 1);
            emptyCursor.newRow();
        }

        /**
         * For each sample, score the location samples within the tolerance window around the
         * sample time by their time offset, speed and accuracy, and remember the lowest score
         * as the best match.  Once the best score is below 800, stop after more than 7 later
         * location samples fail to improve on it.  If there are no records in the location
         * cursor, the empty cursor is used.
         *
         * It is assumed that the cursor will traverse in time order.
         */
        private void matchNearestLocations(){

            // A location cursor with no rows is closed and replaced by emptyCursor, so
            // locationCursor is never null after construction. From then on both fields refer to
            // the same object.
            if ((locationCursor == null) || (locationCursor.getCount() == 0)) {
                if (locationCursor != null) {
                    locationCursor.close();
                    locationCursor = null;
                }
                // The empty row's time column is null, which a MatrixCursor reads as 0. Samples at
                // ordinary times therefore find no location inside their window.
                locationCursor = emptyCursor;
            }

            // Map the cursor
            matchedPositions = new int[super.getCount()];
            long matchedLocationTime = 0;

            int sampleTimeIndex = super.getColumnIndex(CommonColumns.sampleTime.toString());
            int locationTimeIndex = locationCursor.getColumnIndex(LocationContract.solutionTime.toString());
            int accuracyIndex = locationCursor.getColumnIndex(LocationContract.accuracy.toString());
            int speedIndex = locationCursor.getColumnIndex(LocationContract.speed.toString());

            // Start the iterator at the initial position of the location cursor
            locationCursor.moveToFirst();
            int locationCursorStartPosition = locationCursor.getPosition();

            // Loop all positions in the super cursor
            for (int position = 0; position < super.getCount(); position++) {

                // This calls the superclass move directly so the location cursor is not
                // repositioned while matching. The overridden moveToPosition reads
                // matchedPositions, which is still being filled at this point.
                super.moveToPosition(position);
                long sampleTime = super.getLong(sampleTimeIndex);

                // Boundary the query on the record time
                long minTime = sampleTime - toleranceBefore;
                long maxTime = sampleTime + toleranceAfter;

                // The best calculated matching location's row position in its cursor
                int bestMatch = -1;
                float bestMatchScore = Float.MAX_VALUE;
                int unknonwnBestMatchCount = 0;

                // Loop the location cursor until beyond the maxTime for this super cursor row.
                locationCursor.moveToPosition(locationCursorStartPosition);
                while (!locationCursor.isAfterLast()) {
                    long locationTime = locationCursor.getLong(locationTimeIndex);

                    // Get the first location point that could be a match for this sample time
                    if (locationTime < minTime) {
                        locationCursor.moveToNext();
                        continue;
                    }

                    // Point is after the time for this sample, stop the iteration.
                    if (locationTime > maxTime) {
                        break;
                    }

                    // This is an early stop. Once the best score is below 800, more than 7
                    // consecutive candidates that fail to improve it end the scan, even if later
                    // rows still fall inside the window. The counter resets to 0 on every
                    // improvement.
                    if (unknonwnBestMatchCount > 7) {
                        break;
                    }

                    float accuracy = locationCursor.getFloat(accuracyIndex);
                    // A missing speed counts as 200
                    float speed = locationCursor.isNull(speedIndex) ? 200.0f : locationCursor.getFloat(speedIndex);
                    float matchScore = computeMatchScore(sampleTime, locationTime,
                            speed, accuracy);

                    // The first candidate inside the window is always taken, whatever its score.
                    if (bestMatch == -1) {
                        // We do not have a record match for this sample
                        bestMatch = locationCursor.getPosition();
                        bestMatchScore = matchScore;
                        matchedLocationTime = locationTime;
                    } else {

                        // On equal scores, the candidate closer in absolute time wins.
                        if (matchScore < bestMatchScore ||
                            (matchScore == bestMatchScore && Math.abs(sampleTime - locationTime) < Math.abs(sampleTime - matchedLocationTime))) {
                            bestMatch = locationCursor.getPosition();
                            bestMatchScore = matchScore;
                            matchedLocationTime = locationTime;
                            unknonwnBestMatchCount = 0;

                        } else {
                            // The counter only advances for a good match, so a poor best score
                            // (800 or more) keeps scanning the whole window.
                            if (bestMatchScore < 800) {
                                unknonwnBestMatchCount++;
                            }
                        }
                    }
                    locationCursor.moveToNext();
                }

                // A value of -1 means no location fell inside this sample's window.
                matchedPositions[position] = bestMatch;

                // If there was a match, move the iterator to the match.  If there was no match, go to where the iterator ended.
                if (bestMatch != -1) {
			    	locationCursorStartPosition = bestMatch;
				} else {
					// Without a match, the next sample starts where this scan ended: at the first
					// location past the window, or after the last row. In the latter case no later
					// sample can match.
					locationCursorStartPosition = locationCursor.getPosition();
				}
            }
            // This resets to before the first row with the superclass move, so callers start
            // iterating normally.
            super.moveToPosition(-1);
        }

        /**
         * Match each sample with the latest location sample at or before its time.  Samples
         * whose provider column equals the provider get no match.  If there are no records
         * in the location cursor, the empty cursor is used.
         *
         * It is assumed that the cursor will traverse in time order.
         */
        private void matchLatestLocations(){

            // If no records, use the empty cursor.
            if ((locationCursor == null) || (locationCursor.getCount() == 0)) {
                if (locationCursor != null){
                    locationCursor.close();
                    locationCursor = null;
                }
                locationCursor = emptyCursor;
            }

            // Both matchers read sampleTime through the superclass, because the override maps
            // indexes past the sample columns to location columns.
            int sampleTimeIndex = super.getColumnIndex(CommonColumns.sampleTime.toString());

            // Do we do column matching?
            int providerIndex = -1;
            if (provider != null){
                // This looks up the location source column name in the sample cursor.
                // providerIndex stays -1 if the column is absent, and then no sample is excluded.
                providerIndex = super.getColumnIndex(LocationContract.locSource.toString());
            }

            int locationTimeIndex = locationCursor.getColumnIndex(LocationContract.solutionTime.toString());

            matchedPositions = new int[super.getCount()];
            int lastMatch = -1;
            long lastTime = 0;

            locationCursor.moveToFirst();
            // With the substituted empty cursor, this null time reads as 0.
            lastTime = locationCursor.getLong(locationTimeIndex);

            // Loop all positions in the super cursor
            for (int position = 0; position < super.getCount(); position++) {

                // Move the super cursor to the right position.
                super.moveToPosition(position);

                // Get the initial super cursor time
                long sampleTime = super.getLong(sampleTimeIndex);

                // Samples from the provider itself get no location
                if (providerIndex >= 0 && !super.isNull(providerIndex) && super.getString(providerIndex).equals(provider)){
                    matchedPositions[position] = -1;
                    continue;
                }

                // Loop the location cursor
                while (lastTime <= sampleTime && !locationCursor.isAfterLast()){
                    lastMatch = locationCursor.getPosition();
                    // At the last row moveToNext fails and lastTime is left unchanged; the loop
                    // then ends on isAfterLast. Every later sample keeps the last location as its
                    // match.
                    if (locationCursor.moveToNext() && !locationCursor.isAfterLast()){
                        lastTime = locationCursor.getLong(locationTimeIndex);
                    }
                }
                matchedPositions[position] = lastMatch;
            }
            super.moveToPosition(-1);
        }

        /**
         * Close the cursors
         */
        @Override
        public void close() {
            // When emptyCursor was substituted, locationCursor and emptyCursor are the same object
            // and it is closed twice.
            super.close();
            if (locationCursor != null) {
                locationCursor.close();
            }
            
            if (emptyCursor != null){
            	emptyCursor.close();
            }
        }

        @Override
        public void copyStringToBuffer(int columnIndex,
                                       CharArrayBuffer buffer) {

            // Negative indexes are ignored and leave the buffer untouched. Indexes at or past the
            // sample column count address location columns.
            if (columnIndex >= 0) {
                if (columnIndex < super.getColumnCount()) {
                    super.copyStringToBuffer(columnIndex, buffer);
                } else {
                    // If we haven't started, or its done return the empty cursor's row
                    if (locationCursor.isBeforeFirst() || locationCursor.isAfterLast()){
                       emptyCursor.copyStringToBuffer(toLocationIndex(columnIndex), buffer);
                    } else {
                        locationCursor.copyStringToBuffer(toLocationIndex(columnIndex), buffer);
                    }
                }
            }
        }

        @Override
        public byte[] getBlob(int columnIndex) {
            if (columnIndex >= 0) {
                if (columnIndex < super.getColumnCount()) {
                    return super.getBlob(columnIndex);
                } else {
                    // If we haven't started, or its done return the empty cursor's row
                    if (locationCursor.isBeforeFirst() || locationCursor.isAfterLast()){
                        return emptyCursor.getBlob(toLocationIndex(columnIndex));
                    } else {
                        return locationCursor.getBlob(toLocationIndex(columnIndex));
                    }
                }
            } else {
                return null;
            }
        }

        @Override
        public int getColumnCount() {
            // locationCursor is non-null here, because both constructors substitute emptyCursor
            // for a null or empty one.
            return super.getColumnCount() + locationCursor.getColumnCount();
        }

        /**
         * Get the column index of a column name.
         *
         * Column names starting with _Loc_ are looked up in the location cursor and
         * placed after the sample columns.
         *
         * @param columnName the column name to lookup.
         * @return the column index for the Samples or LocationSample column
         */
        @Override
        public int getColumnIndex(String columnName) {
            int index;
            // The prefix "_Loc_" is 5 characters long, matching the substring(5) below and
            // locationColumnName. For example, with 10 sample columns, a location column at index
            // 2 maps to 12.
            if (!columnName.startsWith("_Loc_")) {
                index = super.getColumnIndex(columnName);
            } else {
                index = locationCursor.getColumnIndex(columnName.substring(5));
                if (index >= 0) {
                    index = index + super.getColumnCount();
                }
            }
            return index;
        }

        @Override
        public int getColumnIndexOrThrow(String columnName) {
            int index = getColumnIndex(columnName);

            if (index < 0) {
                throw new IllegalArgumentException("column '" + columnName + "' does not exist");
            }

            return index;
        }

        /**
         * Get the name for a column index.
         *
         * Location columns are placed after the sample columns and their names are
         * prefixed with _Loc_.
         *
         * @param columnIndex the column index to lookup.
         * @return the column name for the Samples or LocationSample column.
         */
        @Override
        public String getColumnName(int columnIndex) {
            // Any index at or past the sample column count is treated as a location column.
            if (columnIndex < super.getColumnCount()) {
                return super.getColumnName(columnIndex);
            } else {
                return locationColumnName(locationCursor.getColumnName(toLocationIndex(columnIndex)));
            }
        }

        /**
         * Build an array of the column names of both cursors.  Each location column name
         * starts with _Loc_ followed by its column name in the location cursor.
         *
         * @return the names of the sample columns followed by the location columns, prefixed with _Loc_
         */
        @Override
        public String[] getColumnNames() {
            // Get all columns
            String[] allColumnNames = new String[getColumnCount()];

            for (int i = 0; i < allColumnNames.length; i++) {
                if (i < super.getColumnCount()) {
                    allColumnNames[i] = super.getColumnName(i);
                } else {
                    allColumnNames[i] = locationColumnName(locationCursor.getColumnName(toLocationIndex(i)));
                }
            }
            return allColumnNames;
        }

        @Override
        public double getDouble(int columnIndex) {
            if (columnIndex >= 0) {
                if (columnIndex < super.getColumnCount()) {
                    return super.getDouble(columnIndex);
                } else {
                    // If we haven't started, or its done return the empty cursor's row
                    if (locationCursor.isBeforeFirst() || locationCursor.isAfterLast()){
                        return emptyCursor.getDouble(toLocationIndex(columnIndex));
                    } else {
                        return locationCursor.getDouble(toLocationIndex(columnIndex));
                    }
                }
            } else {
                return 0;
            }
        }

        @Override
        public float getFloat(int columnIndex) {
            if (columnIndex >= 0) {
                if (columnIndex < super.getColumnCount()) {
                    return super.getFloat(columnIndex);
                } else {
                    // If we haven't started, or its done return the empty cursor's row
                    if (locationCursor.isBeforeFirst() || locationCursor.isAfterLast()){
                        return emptyCursor.getFloat(toLocationIndex(columnIndex));
                    } else {
                        return locationCursor.getFloat(toLocationIndex(columnIndex));
                    }
                }
            } else {
                return 0;
            }
        }

        @Override
        public int getInt(int columnIndex) {
            if (columnIndex >= 0) {
                if (columnIndex < super.getColumnCount()) {
                    return super.getInt(columnIndex);
                } else {
                    // If we haven't started, or its done return the empty cursor's row
                    if (locationCursor.isBeforeFirst() || locationCursor.isAfterLast()){
                        return emptyCursor.getInt(toLocationIndex(columnIndex));
                    } else {
                        return locationCursor.getInt(toLocationIndex(columnIndex));
                    }
                }
            } else {
                return 0;
            }
        }

        @Override
        public long getLong(int columnIndex) {
            if (columnIndex >= 0) {
                if (columnIndex < super.getColumnCount()) {
                    return super.getLong(columnIndex);
                } else {
                    // If we haven't started, or its done return the empty cursor's row
                    if (locationCursor.isBeforeFirst() || locationCursor.isAfterLast()){
                        return emptyCursor.getLong(toLocationIndex(columnIndex));
                    } else {
                        return locationCursor.getLong(toLocationIndex(columnIndex));
                    }
                }
            } else {
                return 0;
            }
        }

        @Override
        public short getShort(int columnIndex) {
            if (columnIndex >= 0) {
                if (columnIndex < super.getColumnCount()) {
                    return super.getShort(columnIndex);
                } else {
                    // If we haven't started, or its done return the empty cursor's row
                    if (locationCursor.isBeforeFirst() || locationCursor.isAfterLast()){
                        return emptyCursor.getShort(toLocationIndex(columnIndex));
                    } else {
                        return locationCursor.getShort(toLocationIndex(columnIndex));
                    }
                }
            } else {
                return 0;
            }
        }

        @Override
        public String getString(int columnIndex) {
            if (columnIndex >= 0) {
                if (columnIndex < super.getColumnCount()) {
                    return super.getString(columnIndex);
                } else {
                    // If we haven't started, or its done return the empty cursor's row
                    if (locationCursor.isBeforeFirst() || locationCursor.isAfterLast()){
                        return emptyCursor.getString(toLocationIndex(columnIndex));
                    } else {
                        return locationCursor.getString(toLocationIndex(columnIndex));
                    }
                }
            } else {
                return null;
            }
        }

        @Override
        public int getType(int columnIndex) {
            if (columnIndex >= 0) {
                if (columnIndex < super.getColumnCount()) {
                    return super.getType(columnIndex);
                } else {
                    // If we haven't started, or its done return the empty cursor's row
                    if (locationCursor.isBeforeFirst() || locationCursor.isAfterLast()){
                        return emptyCursor.getType(toLocationIndex(columnIndex));
                    } else {
                        return locationCursor.getType(toLocationIndex(columnIndex));
                    }
                }
            } else {
                return 0;
            }
        }

        @Override
        public boolean isNull(int columnIndex) {
            if (columnIndex >= 0) {
                if (columnIndex < super.getColumnCount()) {
                    return super.isNull(columnIndex);
                } else {
                    // If we haven't started, or its done return the empty cursor's row
                    if (locationCursor.isBeforeFirst() || locationCursor.isAfterLast()){
                        return emptyCursor.isNull(toLocationIndex(columnIndex));
                    } else {
                        return locationCursor.isNull(toLocationIndex(columnIndex));
                    }
                }
            } else {
                return true;
            }
        }

        @Override
        public boolean move(int offset) {
            // All relative moves go through moveToPosition, so the location cursor stays aligned
            // with the sample row.
            return this.moveToPosition(super.getPosition() + offset);
        }

        @Override
        public boolean moveToFirst() {
            return this.moveToPosition(0);
        }

        @Override
        public boolean moveToLast() {
            return this.moveToPosition(super.getCount() - 1);
        }

        @Override
        public boolean moveToNext() {
            return this.moveToPosition(super.getPosition() + 1);
        }

        @Override
        public boolean moveToPosition(int position) {
            boolean result = super.moveToPosition(position);
            // When the move fails, the position may be -1 or equal to the count. The short-circuit
            // keeps matchedPositions from being indexed out of range, and the location cursor is
            // parked before its first row.
            if (result && (matchedPositions[position] >= 0)) {
                locationCursor.moveToPosition(matchedPositions[position]);
            } else {
                locationCursor.moveToPosition(-1);
            }
            
            // The empty cursor is kept on its only row so the fallback reads in the getters always
            // have a current row.
            emptyCursor.moveToFirst();
            return result;
        }

        @Override
        public boolean moveToPrevious() {
            return this.moveToPosition(super.getPosition() - 1);
        }

        @Override
        public void registerContentObserver(ContentObserver observer) {
            super.registerContentObserver(observer);
            // Observers are registered on both cursors, so a change in either one notifies them.
            this.locationCursor.registerContentObserver(observer);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            this.locationCursor.registerDataSetObserver(observer);
        }

        @Override
        public boolean requery() {
            // requery is not supported on this cursor and always throws.
            throw new UnsupportedOperationException("Method Deprecated for Cursor objects as of API 11");
        }

        @Override
        public void setNotificationUri(ContentResolver cr, Uri uri) {
            super.setNotificationUri(cr, uri);
            // Both cursors watch the same URI.
            this.locationCursor.setNotificationUri(cr, uri);
        }

        @Override
        public void unregisterContentObserver(ContentObserver observer) {
            super.unregisterContentObserver(observer);
            this.locationCursor.unregisterContentObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            this.locationCursor.unregisterDataSetObserver(observer);
        }

        /**
		 * Compute a score for a candidate location estimate; a lower score is a better match.
		 * Weighted by the estimate's reported speed and accuracy and the absolute time difference
		 * between when the network sample occurred and the location estimate.
		 * 
		 * @param sampleTime the network sample time
		 * @param locationTime the location fix time
		 * @param speed the velocity the device is reporting at the point of the location fix
		 * @param accuracy the locations reported accuracy
		 */
		private float computeMatchScore(long sampleTime, long locationTime, float speed, float accuracy) {
			// Only the size of the offset matters; computeWeightedScore takes its absolute value.
			return computeWeightedScore(sampleTime - locationTime, speed, accuracy);
		}

        /**
         * Computes a score from the time difference, speed and accuracy.  The best score is a
         * smaller number.
         *
         * The lowest possible value is the accuracy. Each second of time
         * offset adds the speed (at least 1) to the score.
         *
         * @param timeOffset The time offset between the location sample and a signalling event.
         * @param speed The speed reported by the Location Provider
         * @param accuracy The accuracy reported by the Location Provider
         * @return The computed score from Accuracy and Speed and TimeOffset.
         */
        private float computeWeightedScore(long timeOffset, float speed, float accuracy){
            // Treat speeds under 1 as 1.
            float filteredSpeed = speed;
            if (speed < 1.0f){
                filteredSpeed = 1.0f;
            }
            // For example, accuracy 10 with a 3000 ms offset and speed 0.5 (raised to 1) gives 10
            // + 3 * 1 = 13. With a missing speed (200) the same fix gives 10 + 3 * 200 = 610.
            return accuracy + (Math.abs(timeOffset) / (float)DateUtils.SECOND_IN_MILLIS) * filteredSpeed;
        }

        /**
         * Convert the column index from the samples provider index space to the location provider index space.
         *
         * @param index a column index for this provider
         * @return the index in the location provider that matches this index
         */
        private int toLocationIndex(int index){
            // For example, with 10 sample columns, index 12 maps to location index 2.
            return index - super.getColumnCount();
        }
    }
}
