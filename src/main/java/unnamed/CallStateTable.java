/*
 * Describes the CallState table to the schema base class: its name, its columns taken from
 * CallStateContract, and one upgrade step.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.zennovex.data.provider.CommonColumns;

import java.util.ArrayList;

/**
 * Schema of the CallState table.
 */
final class CallStateTable extends TableSchema {

    @Override
    public String getTableName() {
        return "CallState";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, boolean preUpgrade) {

        // Databases older than version 3 lack the systemTime column, so it is added; other
        // upgrades change nothing.
        if (oldVersion < 3) {
            addColumn(db, CommonColumns.systemTime);
        }

    }

    @Override
    protected ArrayList<TableColumn> getColumns() {
        return CallStateContract.columns;
    }


} // class : CallStateTable
