/*
 * Schema object for the Device table. It reuses DeviceContract's name and column list and, on
 * upgrade, adds the columns introduced after older versions.
 */
package com.zennovex.data.provider;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import unnamed.TableColumn;
import unnamed.TableSchema;

final class DeviceUpgrader extends TableSchema
{
    @Override
    public String getTableName()
    {
        return DeviceContract.getTableName();
    }

    @Override
    protected ArrayList<TableColumn> getColumns()
    {
        return DeviceContract.columns;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, boolean is_provider_process)
    {
        // The steps are cumulative. From oldVersion 3 both blocks run, adding batteryScale,
        // batteryTechnology and then systemTime, while from oldVersion 4 only systemTime is added.
        if (oldVersion < 4)
        {
            addColumn(db, DeviceContract.batteryScale);
            addColumn(db, DeviceContract.batteryTechnology);
        }

        if (oldVersion < 5)
        {
            addColumn(db, CommonColumns.systemTime);
        }
    }
}
