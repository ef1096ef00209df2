package unnamed;

import java.util.ArrayList;

/**
 * Columns of the Meta.db key/value settings table (CoreDataTable) that the clientmetrics
 * SettingsStore reads and writes: one row per key, its value and the value's type name.
 */
public class DbSchema implements IdColumns {

    public static final TableColumn KEY = new TableColumn("Key", TableColumn.SqlType.TEXT,
            TableColumn.ValueType.STRING);

    public static final TableColumn VALUE = new TableColumn("Value", TableColumn.SqlType.TEXT,
            TableColumn.ValueType.STRING);

    public static final TableColumn TYPE = new TableColumn("Type", TableColumn.SqlType.TEXT,
            TableColumn.ValueType.STRING);

    static final ArrayList<TableColumn> columns = new ArrayList<>();

    static {
        columns.add(ID);
        columns.add(KEY);
        columns.add(VALUE);
        columns.add(TYPE);
    }

    private static final TableSchema table = new CoreDataTable();

    public static TableSchema getInstance() {
        return table;
    }

    public static String getTableName() {
        return table.getTableName();
    }
}
