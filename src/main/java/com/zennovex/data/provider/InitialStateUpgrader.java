/*
 * Schema object for the InitialState table. It supplies the table name and column list but
 * overrides createTable to do nothing, and unlike the other upgraders it keeps the inherited
 * onUpgrade.
 */
package com.zennovex.data.provider;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import unnamed.TableColumn;
import unnamed.TableSchema;

final class InitialStateUpgrader extends TableSchema
{
    @Override
    public String getTableName()
    {
        return InitialStateContract.getTableName();
    }

    @Override
    protected ArrayList<TableColumn> getColumns()
    {
        return InitialStateContract.columns;
    }

    @Override
    public void createTable(SQLiteDatabase db, boolean is_provider_process)
    {
        // Intentionally empty: this table is not created here.
    }
}
