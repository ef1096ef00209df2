/*
 * Opens and builds the app's SQLite database and deletes rows through a ContentResolver. onCreate
 * and onUpgrade pass the same step to four table helpers in a fixed order, each told whether data
 * scrambling is on. The static methods work through the content provider, not the open helper;
 * deleteDtmRecords removes one session's rows from up to four tables in a single batch.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.RemoteException;

import com.zennovex.data.provider.ZennoVexDataProvider;

import java.util.ArrayList;

public class RmeDbHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper; raising it makes onUpgrade run on existing databases with the
     * old and new numbers.
     */
    private static final int Db_Version = 3;
    private Context context;

    /**
     * Read once from a config resource and passed unchanged to each table's create and upgrade.
     */
    private final boolean scramblingEnabled;

    public RmeDbHelper(Context context) {
        // When create_database_file is false the name is null, which SQLiteOpenHelper treats as an
        // in-memory database that is lost on close.
        super(context, (context.getResources().getBoolean(ConfigResourceIds.create_database_file)) ? getDatabaseFileName() : null, null, Db_Version);
        this.context = context;
        scramblingEnabled = this.context.getResources().getBoolean(ConfigResourceIds.enable_data_scrambling);
    }

    /**
     * Deletes only from the session table, passing the clause and sessionIds through as selection
     * and arguments; returns 0 when the resolver is null.
     */
    public static long deleteRows(ContentResolver contentResolver, String allPurgeSessionClause, String[] sessionIds) {
        long numberOfRowsDeleted = 0;
        if(contentResolver != null) {
            numberOfRowsDeleted += contentResolver.delete(SessionTable.getContentUri(), allPurgeSessionClause, sessionIds);
        }
        return numberOfRowsDeleted;
    }

    public static String getDatabaseFileName() {
        return "rme.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        SessionTable.getMapper().createTable(db, scramblingEnabled);
        TrafficSnapshotContract.getMapper().createTable(db, scramblingEnabled);
        TrafficIntervalContract.getTable().createTable(db, scramblingEnabled);
        DataColumns.getSchema().createTable(db, scramblingEnabled);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        SessionTable.getMapper().onUpgrade(sqLiteDatabase, oldVersion, newVersion, scramblingEnabled);
        TrafficSnapshotContract.getMapper().onUpgrade(sqLiteDatabase, oldVersion, newVersion, scramblingEnabled);
        TrafficIntervalContract.getTable().onUpgrade(sqLiteDatabase, oldVersion, newVersion, scramblingEnabled);
        DataColumns.getSchema().onUpgrade(sqLiteDatabase, oldVersion, newVersion, scramblingEnabled);
    }

    public static void deleteDtmRecords(ContentResolver contentResolver, long sessionId, boolean isMobileNetwork) {
        // Capacity matches the deletes added: 2 always, plus 2 for mobile sessions, for 4 in that
        // case.
        int numberOfOperations = 2;
        if (isMobileNetwork) {
            numberOfOperations += 2;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(numberOfOperations);

        String sessionIdValue = String.valueOf(sessionId);

        // Every delete binds the id as its only selection argument; for example, session 42
        // matches "<column> = ?" with "42".
        String[] exec = new String[]{sessionIdValue};

        try {
            // Child rows go before the session row, so the session entry is deleted last; interval
            // and snapshot rows are deleted only for mobile sessions.
            if (isMobileNetwork) {
                operations.add(ContentProviderOperation.newDelete(TrafficIntervalContract.getContentUri())
                        .withSelection(TrafficIntervalContract.SESSION_ID + " = ?", exec)
                        .build());
                operations.add(ContentProviderOperation.newDelete(TrafficSnapshotContract.getContentUri())
                        .withSelection(TrafficSnapshotContract.sessionId + " = ?", exec)
                        .build());
            }

            operations.add(ContentProviderOperation.newDelete(DataColumns.getContentUri())
                    .withSelection(DataColumns.SESSION_ID + " = ?", exec)
                    .build());


            operations.add(ContentProviderOperation.newDelete(SessionTable.getContentUri())
                    .withSelection(SessionTable.sessionIdColumn + " = ?", exec)
                    .build());

            // All deletes go to the provider authority in one applyBatch call; what happens on a
            // failure partway through depends on that provider.
            contentResolver.applyBatch(ZennoVexDataProvider.getAuthority(), operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            // Failures are printed and not rethrown; an SQLite failure is also recorded in the
            // test status with the session id and message.
            e.printStackTrace();

            RecordStore.getInstance(null)
                    .updateTestStatus("RmeDbHelper.deleteDtmRecords" + " -sid:" + sessionId+ " -e:"+e.getMessage());

        }

    }
}
