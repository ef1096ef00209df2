/*
 * Schema for the Network table. Its columns come from NetworkColumns, and onUpgrade adds the
 * columns that later database versions introduced.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.StateColumns;

import java.util.ArrayList;

final class NetworkTableSchema extends TableSchema {

    NetworkTableSchema() {
    }

    @Override
    public String getTableName() {
        return "Network";
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion, boolean flag) {
        // The checks are independent, not else-if. Upgrading from version 2 runs all three blocks
        // in order and adds six columns, while upgrading from version 4 adds only the four
        // version-5 columns.
        if (oldVersion < 3) {
            addColumn(database, CommonColumns.systemTime);
        }
        if (oldVersion < 4) {
            addColumn(database, StateColumns.networkState);
        }
        if (oldVersion < 5) {
            addColumn(database, NetworkColumns.serviceStateObject);
            addColumn(database, NetworkColumns.nrStatus);
            addColumn(database, NetworkColumns.nrBearer);
            addColumn(database, NetworkColumns.nrFrequencyRange);
        }
    }

    @Override
    protected ArrayList<TableColumn> getColumns() {
        return NetworkColumns.columns;
    }

}
