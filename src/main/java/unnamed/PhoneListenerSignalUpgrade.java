/*
 * Schema for the PhoneListenerSignal table. Its full column list comes from
 * PhoneSignalStrengthContract, and upgrades add the columns that later versions introduced.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.zennovex.data.provider.CommonColumns;

import java.util.ArrayList;

/*package*/ final class PhoneListenerSignalUpgrade extends TableSchema {

    @Override
    public String getTableName() {
        return "PhoneListenerSignal";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int curVersion, boolean recreated) {
        // The blocks are cumulative: coming from version 1 adds the system time column and then
        // the six NR columns, while coming from version 4 adds only the six NR columns.
        if (oldVersion < 3) {
                addColumn(db, CommonColumns.systemTime);
        }
        if (oldVersion < 5) {
            addColumn(db, PhoneSignalStrengthContract.ssNrSsRsrp);
            addColumn(db, PhoneSignalStrengthContract.ssNrSsRsrq);
            addColumn(db, PhoneSignalStrengthContract.ssNrSsSinr);
            addColumn(db, PhoneSignalStrengthContract.ssNrCsiRsrp);
            addColumn(db, PhoneSignalStrengthContract.ssNrCsiRsrq);
            addColumn(db, PhoneSignalStrengthContract.ssNrCsiSinr);
        }
    }

    @Override
    protected ArrayList<TableColumn> getColumns() {
        return PhoneSignalStrengthContract.allColumns;
    }
}
