/*
 * A table schema whose name and column list both come from static fields of TestResultsContract;
 * onUpgrade makes no changes for any pair of versions.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

final class PackageSampleTable extends TableSchema {

    @Override
    protected ArrayList<TableColumn> getColumns() {
        return TestResultsContract.columns;
    }

    @Override
    public String getTableName() {
        return TestResultsContract.tableName;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, boolean appVersionChanged) {

    }
}
