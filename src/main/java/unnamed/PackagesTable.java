/*
 * Schema for the package-sample table, whose upgrade steps run in version order.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

final class PackagesTable extends TableSchema {

    @Override
    protected ArrayList<TableColumn> getColumns() {
        return PackageSampleColumns.COLUMNS;
    }

    @Override
    public String getTableName() {
        return "JsonPackages";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, boolean restoredSamples) {
        // The checks are cumulative: upgrading from version 1 deletes rows and then adds the
        // column, while upgrading from version 2 only adds the column.
        if (oldVersion < 2) {
            // Drop the packages stored with status 3.
            final ProviderHandle jsonTransaction = new ProviderHandle("com.zennovex");
            // The status is converted with toStoredValue so the comparison uses the same stored
            // form as the column's rows.
            db.delete(
                getTableName(), PackageSampleColumns.STATUS + " == ?",
                    new String[]{String.valueOf(PackageSampleColumns.STATUS.toStoredValue(jsonTransaction, Integer.valueOf(3)))});
        }
        if (oldVersion < 3) {
            addColumn(db, PackageSampleColumns.SAMPLED_UUID);
        }
    }
}
