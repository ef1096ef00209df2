/*
 * Declares the shared _id column, with SQL type ID, read as a long.
 */
package unnamed;

public interface IdColumns
{
    public static final TableColumn ID = new TableColumn
    (
        "_id",
        TableColumn.SqlType.ID,
        TableColumn.ValueType.LONG
    );
}
