package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.zennovex.data.provider.CommonColumns;

import java.util.ArrayList;

final class SignalTableMigration extends TableSchema {
    /**
     * Databases from before version 3 get the systemTime column added. Version 3 and later are
     * left as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, boolean encrypted) {

        // version is used to determine if we need to perform an upgrade.
        if (oldVersion < 3) {
            // added systemTime column
            addColumn(db, CommonColumns.systemTime);
        }
    }

    @Override
    protected ArrayList<TableColumn> getColumns() {
        return SignalTable.ALL_COLUMNS;
    }

    @Override
    public String getTableName() {
        return "Signal";
    }
}
