/*
 * Upgrades the "Wifi" table's schema by adding columns. The version checks are independent and
 * cumulative, so older databases get every later step in order. The full column list comes from
 * WifiTable.columns. newVersion and isTest are not read.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.CountColumns;
import com.zennovex.data.provider.StateColumns;

import java.util.ArrayList;

final class WifiDatabaseUpgrade extends TableSchema
{
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, boolean isTest)
    {
        // Example: with oldVersion 2 this block is skipped, while the blocks for versions below 3
        // and below 4 both run.
        if (oldVersion < 2)
        {
            addColumn(db, CountColumns.count);
        }

        if (oldVersion < 3)
        {
            addColumn(db, CommonColumns.systemTime);
        }

        // This step adds eight columns, six from WifiTable and two from StateColumns.
        if (oldVersion < 4)
        {
            addColumn(db, WifiTable.bssidColumn);
            addColumn(db, WifiTable.frequencyColumn);
            addColumn(db, WifiTable.linkSpeedColumn);
            addColumn(db, WifiTable.networkIdColumn);
            addColumn(db, WifiTable.supplicantStateColumn);
            addColumn(db, WifiTable.wifiStateColumn);
            addColumn(db, StateColumns.networkState);
            addColumn(db, StateColumns.connectionState);
        }
    }

    @Override
    protected ArrayList<TableColumn> getColumns()
    {
        return WifiTable.columns;
    }

    @Override
    public String getTableName()
    {
        return "Wifi";
    }
}
