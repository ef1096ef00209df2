package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zennovex.application.RootApplication;

import java.util.ArrayList;

/**
 * Saved search locations (history and favorites) in the SearchHistory table of Meta.db, newest
 * first.
 */
public class LocationStore {

    private final Context context = RootApplication.getInstance();

    public void save(LocationPoint point) {
        // The table replaces a row with the same name, so a saved name moves to the top.
        ContentValues values = new ContentValues();
        values.put(SearchHistoryTable2.NAME.toString(), point.getName());
        values.put(SearchHistoryTable2.LAT.toString(), point.getLatitude());
        values.put(SearchHistoryTable2.LNG.toString(), point.getLongitude());
        values.put(SearchHistoryTable2.TIMESTAMP.toString(), System.currentTimeMillis());
        MetaDbHelper.insert(context, SearchHistoryTable2.getTable(), values);
    }

    /**
     * Removes a saved point, or saves an unsaved one. Returns true when the point is now saved.
     */
    public boolean toggle(LocationPoint point) {
        int removed = MetaDbHelper.delete(context, SearchHistoryTable2.getTable(),
                SearchHistoryTable2.NAME + " = ?", new String[]{point.getName()});
        if (removed > 0) {
            return false;
        }
        save(point);
        return true;
    }

    /**
     * Saved points whose name contains the query, ignoring case.
     */
    public ArrayList<LocationPoint> search(String query) {
        return load(SearchHistoryTable2.NAME + " LIKE ?", new String[]{"%" + query + "%"});
    }

    public ArrayList<LocationPoint> getFavorites() {
        return load(null, null);
    }

    public ArrayList<LocationPoint> getDefaultItems() {
        return load(null, null);
    }

    public void close() {
        MetaDbHelper.getInstance(context).close();
    }

    private ArrayList<LocationPoint> load(String selection, String[] selectionArgs) {
        ArrayList<LocationPoint> points = new ArrayList<>();
        Cursor cursor = MetaDbHelper.query(context, SearchHistoryTable2.getTable(), null, selection,
                selectionArgs, SearchHistoryTable2.TIMESTAMP + " DESC");
        if (cursor == null) {
            return points;
        }
        try {
            while (cursor.moveToNext()) {
                points.add(new LocationPoint(
                        cursor.getString(cursor.getColumnIndex(SearchHistoryTable2.NAME.toString())),
                        cursor.getDouble(cursor.getColumnIndex(SearchHistoryTable2.LAT.toString())),
                        cursor.getDouble(cursor.getColumnIndex(SearchHistoryTable2.LNG.toString()))));
            }
        } finally {
            cursor.close();
        }
        return points;
    }
}
