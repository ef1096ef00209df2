/*
 * Builds selections and sort orders for content-provider queries over tracking rows and runs them
 * through one shared instance. getInstance creates that instance on first use, and the constructor
 * resolves the content resolver and store handle, then precomputes a status filter.
 * queryRangeGrouped appends this filter to an id-range selection. readId finds the lowest or
 * highest id through queryOrdered, and such ids can bound queryRange.
 */
package com.zennovex.cm.data.ndp.samples;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zennovex.application.RootApplication;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.TestSessionColumns;

import unnamed.IdColumns;
import unnamed.ProviderHandle;
import unnamed.RecordStore;
import unnamed.TableColumn;

public class TrackingSampleQuery {
	public static final String sampleSortAsc = CommonColumns.sampleTime + " ASC";
	public static final String valueSortAsc = TestSessionColumns.testSessionTime + " ASC";
	public static final String combinedSort = valueSortAsc + ", " + sampleSortAsc;
	/**
	 * The LIMIT is carried inside the sort-order string, so a query using these asks for only the
	 * row with the highest or lowest id.
	 */
	public static final String latestLimit = IdColumns.ID + " DESC LIMIT 1";
	public static final String earliestLimit = IdColumns.ID + " ASC LIMIT 1";
	private static TrackingSampleQuery instance;
	private static final String tag = TrackingSampleQuery.class.getSimpleName();
	private static final String rangeSelection = IdColumns.ID.toString() + " BETWEEN ? AND ?";
	private ProviderHandle helper;
	private ContentResolver resolver;
	private Context context;
	private final String extraSelection;

	private TrackingSampleQuery(Context context) {
		if (null == context) {
			// A null context falls back to the application context; only the first getInstance
			// call reaches here, so contexts passed later are ignored.
			this.context = RootApplication.getInstance().getApplicationContext();
		} else {
			this.context = context;
		}
		resolver = this.context.getContentResolver();
		helper = RecordStore.getInstance(this.context).getStore();
		final StringBuilder builder = new StringBuilder();
		// status != 3 AND status = 1
		final String e1c1 = comparisonClause(3, true);
		final String e2c1 = comparisonClause(1, false);
		builder.append(" AND ")
				.append(e1c1)
				.append(" AND ")
				.append(e2c1);
		// The leading " AND " lets this be concatenated straight after rangeSelection.
		extraSelection = builder.toString();
	}

	public static TrackingSampleQuery getInstance(Context context) {
		if (null == instance) {
			instance = new TrackingSampleQuery(context);
		}
		return instance;
	}

	public long getFirstId(Uri uri) {
		return readId(uri, true);
	}

	public String equalsClause(int status) {
		return comparisonClause(status, false);
	}

	public String comparisonClause(int status, boolean isNotEqualTo) {
		// The stored form of the status value comes from helper, so ensureHelper fetches it again
		// if it is null.
		ensureHelper();
		return new StringBuilder().append(CommonColumns.status)
				.append(isNotEqualTo ? " != " : " = ")
				.append(CommonColumns.status.toStoredValue(helper, Integer.valueOf(status))).toString();
	}

	private void ensureHelper() {
		if (null == helper) {
			helper = RecordStore.getInstance(context).getStore();
		}
	}

	public Cursor queryOrdered(Uri baseUri, String[] columns,
							   String selection, String[] selectionArgs, boolean ascOrder) {
		return resolver.query(baseUri, columns, selection, selectionArgs,
				ascOrder ? earliestLimit : latestLimit);
	}

	public long getLastId(Uri trackingData) {
		return readId(trackingData, false);
	}

	public long readId(Uri uri, boolean ascendingOrder) {
		Cursor cursor = null;
		final String idCol = IdColumns.ID.toString();
		try {
			cursor = queryOrdered(uri, new String[]{idCol}, null, null, ascendingOrder);
			// Returns -1 when the provider gives no cursor or no rows; the finally block closes
			// the cursor on every path.
			return (null != cursor && cursor.moveToFirst()) ? cursor.getLong(cursor.getColumnIndex(idCol)) : -1;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
	}

	public Cursor queryRange(Uri baseUri, long firstId, long lastId) {
		return queryRangeGrouped(baseUri, null, null, null, firstId, lastId);
	}

	public Cursor queryRangeGrouped(Uri uri, String[] projection, TableColumn groupByCol, String sortOrder, long firstId, long lastId) {
		if (null == uri) {
			return null;
		}
		String where = rangeSelection;
		// Without a grouping column the status filter is added after the id range; with one, the
		// filter is left out and the group text is appended instead.
		if (null == groupByCol) {
			where = rangeSelection + extraSelection;
		} else {
			where += ") GROUP BY(" + groupByCol;
		}
		// For firstId 10 and lastId 20 the args are {"10", "20"}, filling the two placeholders;
		// BETWEEN includes both ends.
		final String[] args = new String[]{String.valueOf(firstId), String.valueOf(lastId)};

		return resolver.query(uri, projection, where, args, sortOrder);
	}
}
