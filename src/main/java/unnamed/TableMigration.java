/*
 * Schema for the signal test results table, taking its name and columns from
 * SignalTestResultsContract.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.zennovex.data.provider.CommonColumns;

import java.util.ArrayList;

final class TableMigration extends TableSchema {
    @Override
    protected ArrayList<TableColumn> getColumns() {
        return SignalTestResultsContract.columns;
    }
    @Override
    public String getTableName() {
        return SignalTestResultsContract.tableName;
    }
    @Override
    public void onUpgrade(
            SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion, boolean isVersionValid) {
            // Only databases older than version 3 get the systemTime column: an upgrade from 2 to
            // 5 adds it, and one from 3 to 5 does not.
            if (oldVersion < 3) {
                addColumn(sqLiteDatabase, CommonColumns.systemTime);
            }
    }
}
