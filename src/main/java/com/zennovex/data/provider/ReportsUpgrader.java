/*
 * Schema object for the Reports table. For databases older than version 2 it adds the app,
 * user-coordinate and fix columns, and for those older than version 5 it adds the systemTime
 * column.
 */
package com.zennovex.data.provider;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import unnamed.TableColumn;
import unnamed.TableSchema;

final class ReportsUpgrader extends TableSchema
{
    @Override
    public String getTableName()
    {
        return ReportsContract.getTableName();
    }

    @Override
    protected ArrayList<TableColumn> getColumns()
    {
        return ReportsContract.columns;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, boolean is_provider_process)
    {
        // Fifteen columns are added here. reportType, transportation, location, time and comments
        // are not added by any step. From oldVersion 1 both blocks run, for sixteen additions in
        // all, while from versions 2 to 4 only systemTime is added.
        if (oldVersion < 2)
        {
            addColumn(db, ReportsContract.appPackage);
            addColumn(db, ReportsContract.appVersion);
            addColumn(db, ReportsContract.userLongitude);
            addColumn(db, ReportsContract.userLatitude);
            addColumn(db, ReportsContract.locSource);
            addColumn(db, ReportsContract.solutionTime);
            addColumn(db, ReportsContract.longitude);
            addColumn(db, ReportsContract.latitude);
            addColumn(db, ReportsContract.accuracy);
            addColumn(db, ReportsContract.speed);
            addColumn(db, ReportsContract.bearing);
            addColumn(db, ReportsContract.altitude);
            addColumn(db, ReportsContract.satelliteCount);
            addColumn(db, ReportsContract.fixQuality);
            addColumn(db, ReportsContract.locStatus);
        }

        if (oldVersion < 5)
        {
            addColumn(db, CommonColumns.systemTime);
        }
    }
}
