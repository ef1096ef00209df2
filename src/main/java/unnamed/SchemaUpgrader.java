package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Table schema whose upgrade needs no migration steps.
 */
final class SchemaUpgrader extends TableSchema
{
	/**
	 * The column list and table name both come from LdrTestResultsContract. onUpgrade does nothing, so
	 * existing rows are left untouched.
	 */
	@Override
	protected ArrayList<TableColumn> getColumns()
	{
		return LdrTestResultsContract.EMPTY_COLUMNS;
	}

	/**
	 * Called when the schema has been replaced. Nothing needs to be migrated.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, boolean isNewDatabase)
	{
		
	}

	@Override
	public String getTableName()
	{
		return LdrTestResultsContract.tableName;
	}
}
