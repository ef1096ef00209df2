package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.zennovex.application.RootApplication;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Saved search locations (history and favorites) in the SearchHistory table of Meta.db, newest
 * first.
 */
public class LocationStore {

    private final Context context = RootApplication.getInstance();

    public void save(LocationPoint point) {
        // The table replaces a row with the same name, so a saved name moves to the top.
        ValueStore values = MetaDbHelper.createBuilder(context);
        values.put(SearchHistoryTable2.NAME, point.getName());
        values.put(SearchHistoryTable2.LAT, point.getLatitude());
        values.put(SearchHistoryTable2.LNG, point.getLongitude());
        values.put(SearchHistoryTable2.TIMESTAMP, System.currentTimeMillis());
        MetaDbHelper.insert(context, SearchHistoryTable2.getTable(), values.getValues());
    }

    /**
     * Removes a saved point, or saves an unsaved one. Returns true when the point is now saved.
     */
    public boolean toggle(LocationPoint point) {
        // Names are kept in their stored (scrambled) form, so the stored form is matched.
        ValueStore key = MetaDbHelper.createBuilder(context);
        key.put(SearchHistoryTable2.NAME, point.getName());
        int removed = MetaDbHelper.delete(context, SearchHistoryTable2.getTable(),
                SearchHistoryTable2.NAME + " = ?",
                new String[]{key.getValues().getAsString(SearchHistoryTable2.NAME.toString())});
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
        // Stored names are scrambled, so they are matched after reading.
        ArrayList<LocationPoint> matches = new ArrayList<>();
        for (LocationPoint point : getFavorites()) {
            if (point.getName().toLowerCase().contains(query.toLowerCase())) {
                matches.add(point);
            }
        }
        return matches;
    }

    public ArrayList<LocationPoint> getFavorites() {
        return load();
    }

    public ArrayList<LocationPoint> getDefaultItems() {
        return load();
    }

    public void close() {
        MetaDbHelper.getInstance(context).close();
    }

    private ArrayList<LocationPoint> load() {
        ArrayList<LocationPoint> points = new ArrayList<>();
        // Timestamps are kept in their stored (scrambled) form, so rows are ordered after reading.
        ArrayList<Map.Entry<Long, LocationPoint>> rows = new ArrayList<>();
        Cursor cursor = MetaDbHelper.query(context, SearchHistoryTable2.getTable(), null, null,
                null, null);
        if (cursor == null) {
            return points;
        }
        try {
            while (cursor.moveToNext()) {
                rows.add(new AbstractMap.SimpleEntry<>(
                        cursor.getLong(cursor.getColumnIndex(SearchHistoryTable2.TIMESTAMP.toString())),
                        new LocationPoint(
                        cursor.getString(cursor.getColumnIndex(SearchHistoryTable2.NAME.toString())),
                        cursor.getDouble(cursor.getColumnIndex(SearchHistoryTable2.LAT.toString())),
                        cursor.getDouble(cursor.getColumnIndex(SearchHistoryTable2.LNG.toString())))));
            }
        } finally {
            cursor.close();
        }
        Collections.sort(rows, (a, b) -> Long.compare(b.getKey(), a.getKey()));
        for (Map.Entry<Long, LocationPoint> row : rows) {
            points.add(row.getValue());
        }
        return points;
    }
}
