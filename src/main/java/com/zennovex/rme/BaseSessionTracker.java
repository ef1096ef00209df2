/*
 * Base for session trackers that share a RecordStore, a ContentResolver and the Context they were
 * built with. recoverInterruptedSession reads the first row of the session table and, when that
 * row marks an unfinished session, logs it and passes its id to the subclass's endSession. The two
 * metric helpers forward a session id to the store: one inserts a record named after a data
 * category and returns its id, and the other updates a record with a value.
 */
package com.zennovex.rme;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import unnamed.DataCategory;
import unnamed.ProviderQueryHelper;
import unnamed.RecordStore;
import unnamed.SessionTable;

public abstract class BaseSessionTracker {

  protected final RecordStore store;
  protected final ContentResolver contentResolver;
  protected final Context context;

  public BaseSessionTracker(final Context context) {
    this.context = context;
    this.contentResolver = this.context.getContentResolver();
    // The store is fetched with the application context rather than the context passed in.
    this.store = RecordStore.getInstance(this.context.getApplicationContext());
  }

  /**
   * Called by recoverInterruptedSession with the id of an interrupted session, so implementations
   * must be able to close a session they did not open in this run.
   */
  public abstract void endSession(long sessionId);

  public void recoverInterruptedSession() {
    // find sessions that have been interrupted and forcefully close them
    final Cursor result = ProviderQueryHelper.getInstance(context).query(SessionTable.getContentUri(), sessionColumns);
    if (result != null)
      try {
        if (result.moveToFirst()) {
          // read the latest session identifier
          final int idColumnIndex = result.getColumnIndex(SessionTable.sessionIdColumn.toString());
          // A null id reads as 0, which the check below treats as no session.
          final long sessionId = !result.isNull(idColumnIndex) ?
                  result.getLong(idColumnIndex) : 0;

          // determine if this session completed
          final int recordsColumnIndex = result.getColumnIndex(SessionTable.sessionRecordsColumn.toString());
          final int sessionRecords = !result.isNull(recordsColumnIndex) ?
                  result.getInt(recordsColumnIndex) : 0;

          // A records value of -1 marks an unfinished session. For example, id 42 with records -1
          // is ended, id 42 with records 10 is left alone, and a null id is never ended.
          if ((sessionRecords == -1) && (sessionId != 0)) {
            RecordStore.getInstance(context).updateTestStatus("Session Interrupted! sid:"+sessionId);
            // close the interrupted session
            this.endSession(sessionId);
          }
        }
      } finally {
        // Runs in finally so the cursor is released even if endSession throws.
        result.close();
      }
  }

  protected long readSessionMetric(long sessionId, DataCategory dataCategory) {
    return this.store.insertRecordWithId(sessionId, dataCategory.name());
  }

  protected void writeSessionMetric(long sessionId, long metricId, int value) {
    this.store.updateRecordType(sessionId, metricId, value);
  }

   /**
    * Fixes the projection: id first and record count second, both looked up by name when the row
    * is read.
    */
   private static final String[] sessionColumns = new String[] {
      SessionTable.sessionIdColumn.toString(),
      SessionTable.sessionRecordsColumn.toString()};
}
