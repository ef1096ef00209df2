package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of the network tables. Every table is created and upgraded with the same
 * scrambling flag, read once at construction.
 */
public class AuxDbHelper extends SQLiteOpenHelper {
    private final boolean scramblingEnabled;

    public AuxDbHelper(Context context) {
        // A null name, when create_database_file is false, gives an in-memory database.
        super(context, context.getResources().getBoolean(ConfigResourceIds.create_database_file) ? getDatabaseFileName() : null, null, 5);
        scramblingEnabled = context.getResources().getBoolean(ConfigResourceIds.enable_data_scrambling);
    }

    public static String getDatabaseFileName() {
        return "Network.db";
    }

    /**
     * Deletes the matching rows of every network table through the provider.
     *
     * @return The number of deleted rows, or 0 without a resolver.
     */
    public static long deleteRows(ContentResolver resolver, String selection, String[] selectionArgs) {
        long count = 0;
        if (resolver != null) {
            count += resolver.delete(NetworkColumns.getContentUri(), selection, selectionArgs);
            count += resolver.delete(PhoneStateTable.getContentUri(), selection, selectionArgs);
            count += resolver.delete(PhoneSignalStrengthContract.getContentUri(), selection, selectionArgs);
            count += resolver.delete(CellInfoContract.getContentUri(), selection, selectionArgs);
            count += resolver.delete(WifiTable.getContentUri(), selection, selectionArgs);
            count += resolver.delete(SignalTable.getContentUri(), selection, selectionArgs);
            count += resolver.delete(CallStateContract.getContentUri(), selection, selectionArgs);
        }
        return count;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        NetworkColumns.getHandler().createTable(db, scramblingEnabled);
        PhoneStateTable.getHandler().createTable(db, scramblingEnabled);
        PhoneSignalStrengthContract.getConverter().createTable(db, scramblingEnabled);
        CellInfoContract.getSchema().createTable(db, scramblingEnabled);
        WifiTable.getSchema().createTable(db, scramblingEnabled);
        SignalTable.getColumnHandler().createTable(db, scramblingEnabled);
        CallStateContract.getTable().createTable(db, scramblingEnabled);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        NetworkColumns.getHandler().onUpgrade(db, oldVersion, newVersion, scramblingEnabled);
        PhoneStateTable.getHandler().onUpgrade(db, oldVersion, newVersion, scramblingEnabled);
        PhoneSignalStrengthContract.getConverter().onUpgrade(db, oldVersion, newVersion, scramblingEnabled);
        CellInfoContract.getSchema().onUpgrade(db, oldVersion, newVersion, scramblingEnabled);
        WifiTable.getSchema().onUpgrade(db, oldVersion, newVersion, scramblingEnabled);
        SignalTable.getColumnHandler().onUpgrade(db, oldVersion, newVersion, scramblingEnabled);
        CallStateContract.getTable().onUpgrade(db, oldVersion, newVersion, scramblingEnabled);
    }
}
