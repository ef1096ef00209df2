package unnamed;

import java.util.ArrayList;

/**
 * Schema for the table named by M2MTestResultsTable, using that contract's column list.
 */
final class M2MTestResultsStorage extends TableSchema {
    @Override
    protected ArrayList<TableColumn> getColumns() {
        return M2MTestResultsTable.columns;
    }

    @Override
    public String getTableName() {
        return M2MTestResultsTable.getTableName();
    }
}
