/*
 * Holds the upgrade steps for the Background table: only a database older than version 5 changes,
 * and it gains the shared SystemTime column. getColumns and getTableName simply return
 * BackgroundContract's list and name.
 */
package com.zennovex.data.provider;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import unnamed.TableColumn;
import unnamed.TableSchema;

final class BackgroundTable extends TableSchema
{
    @Override public void onUpgrade(SQLiteDatabase db,
                                    int fromVersion,
                                    int toVersion,
                                    boolean scrambleData)
    {
        if(fromVersion < 5)
        {
            addColumn(db, CommonColumns.systemTime);
        }
    }

    @Override protected ArrayList<TableColumn> getColumns()
    {
        return BackgroundContract.columns;
    }

    @Override public String getTableName()
    {
        return BackgroundContract.getBaseTableName();
    }
}
