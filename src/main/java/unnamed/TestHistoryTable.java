/*
 * Table schema named TestHistory that shares its column list with CellTestColumns.columns.
 */
package unnamed;

import java.util.ArrayList;

final class TestHistoryTable
		extends TableSchema
{
	@Override
	protected ArrayList<TableColumn> getColumns()
	{
		return CellTestColumns.columns;
	}

	@Override
	public String getTableName()
	{
		return "TestHistory";
	}

}
