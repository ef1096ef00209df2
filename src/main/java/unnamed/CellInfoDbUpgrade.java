/*
 * Adds columns to the "CellInfo" table in version steps, each step running when the stored version
 * is below its threshold. A version 1 database therefore gets both steps in order, and a version 2
 * database gets only the second. The column list and table name come from the two overrides below.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.zennovex.data.provider.CommonColumns;

import java.util.ArrayList;

final class CellInfoDbUpgrade extends TableSchema
{
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, boolean needsRecreate)
    {
        if (oldVersion < 2)
        {
            addColumn(db, CellInfoContract.WCDMA_REGISTERED);
            addColumn(db, CellInfoContract.WCDMA_AGE);
            addColumn(db, CellInfoContract.WCDMA_MCC);
            addColumn(db, CellInfoContract.WCDMA_MNC);
            addColumn(db, CellInfoContract.WCDMA_DBM);
            addColumn(db, CellInfoContract.WCDMA_ASU);
            addColumn(db, CellInfoContract.WCDMA_LEVEL);
            addColumn(db, CellInfoContract.WCDMA_CID);
            addColumn(db, CellInfoContract.WCDMA_LAC);
            addColumn(db, CellInfoContract.WCDMA_PSC);
        }
        // This is a separate check, not an else-if: with oldVersion 1 both blocks run, adding ten
        // WCDMA columns and then the two new ones.
        if (oldVersion < 3)
        {
            addColumn(db, CommonColumns.systemTime);
            addColumn(db, CellInfoContract.ARRAY);
        }
    }

    @Override
    protected ArrayList<TableColumn> getColumns()
    {
        return CellInfoContract.COLUMNS;
    }

    @Override
    public String getTableName()
    {
        return "CellInfo";
    }
}
