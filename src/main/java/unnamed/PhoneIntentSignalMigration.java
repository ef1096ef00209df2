/*
 * Defines the PhoneIntentSignal table on PhoneStateTable's column list and upgrades older
 * databases by adding the columns each schema version introduced.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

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
        // Steps are cumulative: a database at version 2 gets systemTime and all six NR columns,
        // while one at version 4 gets only the NR columns.
        if (oldVersion < 3) {
            addColumn(database, com.zennovex.data.provider.CommonColumns.systemTime);
        }
        if (oldVersion < 5) {
            addColumn(database, PhoneStateTable.nrSsRsrp);
            addColumn(database, PhoneStateTable.nrSsRsrq);
            addColumn(database, PhoneStateTable.nrSsSinr);
            addColumn(database, PhoneStateTable.nrCsiRsrp);
            addColumn(database, PhoneStateTable.nrCsiRsrq);
            addColumn(database, PhoneStateTable.nrCsiSinr);
        }
    }
}
