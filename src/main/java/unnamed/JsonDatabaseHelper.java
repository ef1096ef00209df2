/*
 * Process-wide helper for a SQLite database file at schema version 3 that holds the package-sample
 * table. Static methods fetch the single instance and run queries, inserts and deletes against the
 * table named by a given TableSchema. Query results are wrapped in TypedCursorWrapper along with
 * the record store and schema, and withSession supplies cleared ValueStore records from that
 * store.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JsonDatabaseHelper extends SQLiteOpenHelper {

    private static JsonDatabaseHelper INSTANCE = null;

    private JsonDatabaseHelper(Context context) {
        // Raising the version number 3 makes existing databases run onUpgrade with their stored
        // old version.
        super(context, "Json.db", null, 3);
    }

    public static Cursor query(Context context, TableSchema table, String[] query, String where, String[] args,
            String sortOrder) {
        SQLiteDatabase db = JsonDatabaseHelper.getInstance(context).getReadableDatabase();

        // No grouping or having clause is applied; a null projection returns all columns.
        Cursor cursor = db.query(table.getTableName(), query, where, args, null, null, sortOrder);

        if (cursor != null) {
            // The wrapper receives the schema and the record store, so rows can be read through
            // the table's typed columns.
            cursor = new TypedCursorWrapper(cursor, RecordStore.getInstance(context).getStore(), table);
        }

        return cursor;
    }

    public static ValueStore getWriter(Context context) {
        return withSession(context, null);
    }

    private static String getPackageName(Context context) {
        return context.getPackageName();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only the package-sample table is created here; this helper creates no tables for other
        // schemas passed to query, insert or delete.
        PackageSampleColumns.getSchema().createTable(db, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        PackageSampleColumns.getSchema().onUpgrade(db, oldVersion, newVersion, true);
    }

    public static String getDatabaseFileName() {
        return "Json.db";
    }
    /**
     * Synchronized so concurrent first calls create just one instance; the context from the first
     * call is the one kept.
     */
    public static synchronized JsonDatabaseHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new JsonDatabaseHelper(context);
        }
        return INSTANCE;
    }

    public static long insert(Context context, TableSchema table,  ContentValues values) {
        SQLiteDatabase db = getInstance(context).getWritableDatabase();
        // Returns the new row id, or -1 if SQLite reports an error, as SQLiteDatabase.insert does.
        return db.insert(table.getTableName(), null, values);
    }

    public static int delete(Context context, TableSchema table, String where, String[] args) {
        SQLiteDatabase db = getInstance(context).getWritableDatabase();
        // Returns the number of rows removed.
        return db.delete(table.getTableName(), where, args);
    }

    /**
     * Reuses the given builder or creates one with the record store's key; either way it is cleared
     * before being returned.
     */
    public static ValueStore withSession(final Context context, ValueStore builder) {
        if (builder == null) {
            builder = RecordStore.getInstance(context).newRecord();
        }
        builder.clear();
        return builder;
    }
}
