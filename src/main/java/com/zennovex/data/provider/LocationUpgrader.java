package com.zennovex.data.provider;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import unnamed.TableColumn;
import unnamed.TableSchema;

final class LocationUpgrader extends TableSchema
{
    @Override
    public String getTableName()
    {
        return LocationContract.getTableName();
    }

    @Override
    protected ArrayList<TableColumn> getColumns()
    {
        return LocationContract.columns;
    }

    /**
     * There is no step for version 6. systemTime arrives at 5, registeredLocationProvider at 7 and
     * fixAge at 8, each only for databases older than that version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, boolean is_provider_process)
    {
        if (oldVersion < 5)
        {
            addColumn(db, CommonColumns.systemTime);
        }

        if (oldVersion < 7)
        {
            addColumn(db, LocationContract.registeredLocationProvider);
        }

        if (oldVersion < 8)
        {
            addColumn(db, LocationContract.fixAge);
        }
    }
}
