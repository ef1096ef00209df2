package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Upgrades the PhoneIntentSignal table using the PhoneStateTable column set.
 */
final class PhoneIntentSignalMigration
        extends TableSchema {

    @Override
    protected ArrayList<TableColumn> getColumns() {
        return PhoneStateTable.columns;
    }

    @Override
    public String getTableName() {
        return "PhoneIntentSignal";
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion, boolean force) {
        // The checks are cumulative rather than else-if, so a database at version 2 gets the
        // columns from both blocks.
        if (oldVersion < 3) {
            addColumn(database, com.zennovex.data.provider.CommonColumns.systemTime);
        }
        if (oldVersion < 5) {
            addColumn(database, PhoneStateTable.column1);
            addColumn(database, PhoneStateTable.column2);
            addColumn(database, PhoneStateTable.column3);
            addColumn(database, PhoneStateTable.column4);
            addColumn(database, PhoneStateTable.column5);
            addColumn(database, PhoneStateTable.column6);
        }
    }
}
