/*
 * Upgrades the UserEvents table in two independent steps, so a version-1 database runs both.
 */
package com.zennovex.data.provider;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import unnamed.ProviderHandle;
import unnamed.TableColumn;
import unnamed.TableSchema;

final class UserEventsTable extends TableSchema
{
    @Override public void onUpgrade(SQLiteDatabase db,
                                    int oldVersion,
                                    int newVersion,
                                    boolean scrambleData)
    {
        if (oldVersion < 2)
        {
            // The handle gets a fixed name only when scrambleData is set, so the value compared in
            // the delete depends on that flag.
            ProviderHandle ph = new ProviderHandle(scrambleData ? "com.zennovex" : null);
            // Removes rows whose Status equals the stored form of 3, before the column step below
            // runs.
            db.delete(getTableName(),
                      CommonColumns.status + " == ?",
                      new String[]{String.valueOf(CommonColumns.status.toStoredValue(ph, Integer.valueOf(3)))});
        }
        if(oldVersion < 5)
        {
            addColumn(db, CommonColumns.systemTime);
        }
    }

    @Override protected ArrayList<TableColumn> getColumns()
    {
        return UserEventsContract.columns;
    }

    @Override public String getTableName()
    {
        return UserEventsContract.getBaseTableName();
    }
}
