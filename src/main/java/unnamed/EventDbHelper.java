package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of the KPI table, with the scrambling flag read once at construction.
 */
public class EventDbHelper extends SQLiteOpenHelper {
    private final boolean scramblingEnabled;

    public EventDbHelper(Context context) {
        // A null name, when create_database_file is false, gives an in-memory database.
        super(context, context.getResources().getBoolean(ConfigResourceIds.create_database_file) ? getDatabaseFileName() : null, null, 5);
        scramblingEnabled = context.getResources().getBoolean(ConfigResourceIds.enable_data_scrambling);
    }

    public static String getDatabaseFileName() {
        return "Kpi.db";
    }

    /**
     * Deletes the matching KPI rows through the provider.
     *
     * @return The number of deleted rows, or 0 without a resolver.
     */
    public static long deleteRows(ContentResolver resolver, String selection, String[] selectionArgs) {
        return (resolver != null) ? resolver.delete(KpiContract.getContentUri(), selection, selectionArgs) : 0;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        KpiContract.getHandler().createTable(db, scramblingEnabled);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        KpiContract.getHandler().onUpgrade(db, oldVersion, newVersion, scramblingEnabled);
    }
}
