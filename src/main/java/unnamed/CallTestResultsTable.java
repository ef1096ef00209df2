/*
 * Binds the call-test results table to the column list and name held by CallTestResults. onUpgrade
 * is empty, so no version change alters this table.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

final class CallTestResultsTable extends TableSchema {

    @Override
    protected ArrayList<TableColumn> getColumns() {
        return CallTestResults.COLUMNS;
    }

    @Override
    public String getTableName() {
        return CallTestResults.TABLE_NAME;
    }

    @Override
    public void onUpgrade(
        SQLiteDatabase db, int oldVersion, int newVersion, boolean restoredSamples) {
    }
}
