/*
 * Table schema whose name and column list come straight from DnsTestContract; getColumns hands
 * back that contract's own list object on every call, not a new one.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

final class SqliteTableUpgrade extends TableSchema {

    @Override
    public String getTableName() {
        return DnsTestContract.tableName;
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int version1, int version2, boolean isCreatedFirstTime) {

    }

    @Override
    protected ArrayList<TableColumn> getColumns() {
        return DnsTestContract.columns;
    }
}
