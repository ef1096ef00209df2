/*
 * Table schema for "TestSessions", which takes its column list from TestSessionsContract.
 */
package unnamed;

import java.util.ArrayList;

final class TestSessionSchema extends TableSchema
{

    @Override
    protected ArrayList<TableColumn> getColumns()
    {
        // Returns the contract's shared list itself, so changes made to that list show up here.
        return TestSessionsContract.columns;
    }

    @Override
    public String getTableName()
    {
        return "TestSessions";
    }

}
