/*
 * Holds the upgrade steps for the Coverage table: a database older than version 5 gains the shared
 * SystemTime column, and nothing else changes. The column list and table name are
 * CoverageContract's.
 */
package com.zennovex.data.provider;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import unnamed.TableColumn;
import unnamed.TableSchema;

final class CoverageTable extends TableSchema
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
        return CoverageContract.columns;
    }

    @Override public String getTableName()
    {
        return CoverageContract.getBaseTableName();
    }
}
