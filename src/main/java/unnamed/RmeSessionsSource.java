/*
 * Describes the RmeSessions table for TableSchema, taking its columns from SessionTable.columns.
 */
package unnamed;

import java.util.ArrayList;

final class RmeSessionsSource extends TableSchema {
    @Override
    public String getTableName() {
        return "RmeSessions";
    }

    @Override
    protected ArrayList<TableColumn> getColumns() {
        return SessionTable.columns;
    }
}
