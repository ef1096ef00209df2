/*
 * Schema for the data test results table. It takes its table name and column list from
 * TestResultsContract2, and on upgrade it adds the columns that databases below a given schema
 * version lack.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.TestSessionColumns;
import com.zennovex.data.provider.UsageColumns;

import java.util.ArrayList;

final class DataDatabaseUpgrader extends TableSchema
{
	@Override
	public void onUpgrade ( SQLiteDatabase db, int oldVersion, int newVersion, boolean fromTrans )
	{
		// The version checks are independent, not else-chained. A database at version 2 gets all
		// four columns, one at version 4 gets the last three, and one at version 5 gets only
		// nrStatesUsed.
		if ( oldVersion < 3 )
		{
			this.addColumn ( db, CommonColumns.systemTime );
		}
		if ( oldVersion < 5 )
		{
			this.addColumn ( db, TestSessionColumns.endSequenceNumber );
			this.addColumn ( db, TestSessionColumns.startSequenceNumber );
		}
		if ( oldVersion < 6 )
		{
			this.addColumn ( db, UsageColumns.nrStatesUsed );
		}
	}

	@Override
	protected ArrayList<TableColumn> getColumns ()
	{
		return TestResultsContract2.columns;
	}

	@Override
	public String getTableName ()
	{
		return TestResultsContract2.tableName;
	}

}
