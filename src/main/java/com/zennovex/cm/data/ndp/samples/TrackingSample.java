/*
 * Captures one cursor row together with the uri it was read from: fromCursor rejects a null uri or
 * cursor, then the constructor copies the row's id and sequence id, so the cursor must already sit
 * on a row.
 */
package com.zennovex.cm.data.ndp.samples;

import android.database.Cursor;
import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;

import unnamed.IdColumns;

public class TrackingSample {
	private Uri uri;
	private long rowId;
	private long sequenceId;

	private TrackingSample(Uri uri, Cursor cursor) {
		this.uri = uri;
		// getColumnIndex returns -1 when a column is absent, so both columns must be in the
		// cursor's projection.
		this.rowId = cursor.getLong(cursor.getColumnIndex(IdColumns.ID.toString()));
		this.sequenceId = cursor.getLong(cursor.getColumnIndex(CommonColumns.sequenceId.toString()));
	}

	public static TrackingSample fromCursor(Uri uri, Cursor cursor) {
		if (uri == null || cursor == null) {
			throw new IllegalArgumentException("No TrackingSample for you! Uri? " +
					(uri == null ? "bad" : "ok") + ", Cursor? " + (cursor == null ? "bad" : "ok") + ".");
		}
		return new TrackingSample(uri, cursor);
	}

	public long getSequenceId() {
		return sequenceId;
	}

	public Uri getUri() {
		return uri;
	}

	@Override
	public String toString() {
		// Only the uri's last path segment is printed, not the whole uri.
		return new StringBuilder().append("TrackingSample: uri [").append((uri != null ? uri.getLastPathSegment() : "null")).append("]").
				append(", rowId [" + rowId).append("]").
				append(", sequenceId [" + sequenceId).append("]").
				toString();
	}

	public long getRowId() {
		return rowId;
	}
}
