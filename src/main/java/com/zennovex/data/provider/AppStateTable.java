/*
 * Upgrades an existing AppState table by version. Each if runs independently, so a database at
 * version 3 gets all four added columns, one at version 5 gets only Line1Number, and one at
 * version 6 or later gets none. The columns and table name come from AppStateContract.
 */
package com.zennovex.data.provider;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import unnamed.TableColumn;
import unnamed.TableSchema;

final class AppStateTable extends TableSchema
{
    @Override public void onUpgrade(SQLiteDatabase db,
                                    int fromVersion,
                                    int toVersion,
                                    boolean scrambleData)
    {
        if(fromVersion < 4)
        {
            addColumn(db, AppStateContract.phoneNumber);
            addColumn(db, AppStateContract.subscriberId);
        }
        if(fromVersion < 5)
        {
            addColumn(db, CommonColumns.systemTime);
        }
        if(fromVersion < 6)
        {
            addColumn(db, AppStateContract.line1Number);
        }
    }

    @Override protected ArrayList<TableColumn> getColumns()
    {
        return AppStateContract.columns;
    }

    @Override public String getTableName()
    {
        return AppStateContract.getBaseTableName();
    }
}
