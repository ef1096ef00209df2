/*
 * Upgrades the "dtm" table by adding the columns each schema version introduced, using the column
 * list from DataColumns.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

final class DtmDatabaseMigration extends TableSchema {

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV, boolean resetDb) {
        // add the columns introduced by each schema version
        if (oldV < 2) {
            this.addColumn(db, DataColumns.SERVICE_STATE_OBJECT);
            this.addColumn(db, DataColumns.NR_STATUS);
            this.addColumn(db, DataColumns.NR_BEARER);
            this.addColumn(db, DataColumns.NR_FREQUENCY_RANGE);
        }
        // The checks are separate ifs, not else-if. A version-1 database gets all six columns,
        // while a version-2 database gets only the two array columns.
        if (oldV < 3){
            this.addColumn(db, DataColumns.CI_ARRAY);
            this.addColumn(db, DataColumns.SS_ARRAY);
        }
    }

    @Override
    public String getTableName() {
        return "dtm";
    }

    @Override
    protected ArrayList<TableColumn> getColumns() {
        return DataColumns.columns;
    }
}
