/*
 * Base for loaders that turn sample cursors into Event records. The constructor resolves an
 * application Context, a ContentResolver and the TrackingSampleQuery store. Subclasses build each
 * record from a cursor and a sequence number, and the two helpers re-query cursors through
 * LocationCursors.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.zennovex.application.RootApplication;
import com.zennovex.cm.data.ndp.samples.LocationCursors;
import com.zennovex.cm.data.ndp.samples.TrackingSampleQuery;

public abstract class SampleCursorLoader {
  /**
   * Static, so each construction overwrites the resolver shared by every instance.
   */
  protected static ContentResolver contentResolver;
  protected Context context;
  protected TrackingSampleQuery sampleStore;
  /**
   * Static and mutable: a change here affects toSampleCursor in every loader.
   */
  public static boolean includeAll = false;

  public static String networkSourceType = "network";

  /**
   * Constructor.
   *
   * @param context may be null
   */
  public SampleCursorLoader(Context context) {
    if (context != null) {
      this.context = context.getApplicationContext();
    } else {
      // With no context given, the RootApplication singleton supplies the application context.
      this.context = RootApplication.getInstance().getApplicationContext();
    }
    contentResolver = this.context.getContentResolver();
    sampleStore = TrackingSampleQuery.getInstance(this.context);
  }

  protected abstract Event buildRecord(Cursor samplesCursor, long sequence);

  /**
   * Calls LocationCursors.queryWithDefaultWindow(context, data, includeAll).
   */
  protected Cursor toSampleCursor(Cursor data) {
    // A null cursor is returned as null without any query.
    if (data != null) {
      data = LocationCursors.queryWithDefaultWindow(context, data, includeAll);
    }
    return data;
  }

  /**
   * Calls LocationCursors.queryForProvider(context, data, true, networkSourceType).
   */
  protected Cursor toNetworkCursor(Cursor data) {
    if (data != null) {
      data = LocationCursors.queryForProvider(context, data, true, networkSourceType);
    }
    return data;
  }
}
