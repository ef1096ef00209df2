/*
 * Schema object for the Info table. For databases older than version 2 its upgrade deletes rows
 * carrying one particular status value, and for those older than version 5 it adds the systemTime
 * column; a version-1 database gets both, in that order.
 */
package com.zennovex.data.provider;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import unnamed.ProviderHandle;
import unnamed.TableColumn;
import unnamed.TableSchema;

final class InfoUpgrader extends TableSchema
{
    @Override
    public String getTableName()
    {
        return InfoContract.getTableName();
    }

    @Override
    protected ArrayList<TableColumn> getColumns()
    {
        return InfoContract.columns;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, boolean is_provider_process)
    {
        if (oldVersion < 2)
        {
            // The handle gets the package name only inside the provider process, and null
            // otherwise. It is used just to turn Integer 3 into its stored status form, which is
            // bound as a string to the single placeholder.
            ProviderHandle h = new ProviderHandle(is_provider_process ? "com.zennovex" : null);
            String selection = CommonColumns.status + " == ?";
            String[] selectionArgs = { String.valueOf(CommonColumns.status.toStoredValue(h, Integer.valueOf(3))) };
            db.delete(getTableName(), selection, selectionArgs);
        }

        if (oldVersion < 5)
        {
            addColumn(db, CommonColumns.systemTime);
        }
    }
}
