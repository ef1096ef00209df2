/*
 * Table schema whose name and column list come from UdpEchoTestResultsContract; onUpgrade does
 * nothing, so version changes and wipeData leave the table as it is.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

final class SchemaTable extends TableSchema {

	@Override
	protected ArrayList<TableColumn> getColumns() {
		return UdpEchoTestResultsContract.columns;
	}

	@Override
	public String getTableName() {
		return UdpEchoTestResultsContract.tableName;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion,
			boolean wipeData) {
	}

}
