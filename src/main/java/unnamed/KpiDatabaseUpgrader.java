/*
 * Describes the Kpi table and brings older copies up to date by adding columns through addColumn.
 * The version checks are separate ifs, not else-ifs, so migrations stack: a database at version 1
 * receives every block in order, one at version 3 only the version-4 and version-5 columns, and
 * one at version 5 nothing. newVersion and forceUpgrade are not read, so every upgrade runs
 * through the last block.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.zennovex.data.provider.CommonColumns;

import java.util.ArrayList;

final class KpiDatabaseUpgrader extends TableSchema
{
	@Override
	public String getTableName()
	{
		return "Kpi";
	}
	
	@Override
	protected ArrayList<TableColumn> getColumns()
	{
		return KpiContract.COLUMNS;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, boolean forceUpgrade)
	{
		// Each block adds only the columns introduced after its version; keep blocks in ascending
		// order so columns arrive in version order.
		if(oldVersion < 2)
		{
			addColumn(db, KpiContract.COL_PLMN);
			addColumn(db, KpiContract.COL_MCC);
			addColumn(db, KpiContract.COL_TAC);
			addColumn(db, KpiContract.COL_SPEED_ACCURACY);
			addColumn(db, KpiContract.COL_COMP_LAT);
			addColumn(db, KpiContract.COL_COMP_LON);
			addColumn(db, KpiContract.COL_LIMITED_LAT);
			addColumn(db, KpiContract.COL_LIMITED_LON);
			addColumn(db, KpiContract.COL_FTP_DOWNLOAD_RATE_100K);
			addColumn(db, KpiContract.COL_FTP_DOWNLOAD_RATE_500K);
			addColumn(db, KpiContract.COL_FTP_DOWNLOAD_RATE_1M);
			addColumn(db, KpiContract.COL_FTP_DOWNLOAD_RATE_3M);
			addColumn(db, KpiContract.COL_FTP_UPLOAD_RATE);
		}
		
		if(oldVersion < 3)
		{
			addColumn(db, CommonColumns.systemTime);
			addColumn(db, KpiContract.COL_FTP_UPLOAD_RATE_50K);
		}

		if(oldVersion < 4)
		{
		    addColumn(db, KpiContract.COL_VECTOR_TYPE);
			addColumn(db, KpiContract.COL_MVNO_IND);
		}

        // A later schema version needs its own block after this one, keyed on the new number.
        if (oldVersion < 5) {
            addColumn(db, KpiContract.COL_ENDC_SCG_CELLBAND);
            addColumn(db, KpiContract.COL_5G_SA_SERVING_PCI);
            addColumn(db, KpiContract.COL_5G_SA_SERVING_CELLBAND);
            addColumn(db, KpiContract.COL_PRESENT_5G_NSA);
            addColumn(db, KpiContract.COL_PRESENT_5G_SA);
            addColumn(db, KpiContract.COL_MMW_PEAK_RSRP_0);
            addColumn(db, KpiContract.COL_MMW_PEAK_RSRP_1);
            addColumn(db, KpiContract.COL_MMW_PEAK_RSRP_2);
            addColumn(db, KpiContract.COL_MMW_PEAK_RSRP_3);
            addColumn(db, KpiContract.COL_MMW_PEAK_RSRP_4);
            addColumn(db, KpiContract.COL_MMW_PEAK_RSRP_5);
            addColumn(db, KpiContract.COL_MMW_PEAK_PCI_0);
            addColumn(db, KpiContract.COL_MMW_PEAK_PCI_1);
            addColumn(db, KpiContract.COL_MMW_PEAK_PCI_2);
            addColumn(db, KpiContract.COL_MMW_PEAK_PCI_3);
            addColumn(db, KpiContract.COL_MMW_PEAK_PCI_4);
            addColumn(db, KpiContract.COL_MMW_PEAK_PCI_5);
        }

	}
}
