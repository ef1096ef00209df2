package unnamed;

import java.util.ArrayList;

/**
 * The Meta.db table of preference keys, added in database version 3 (see MetaDbHelper): one row
 * per key and its value. MetaDbHelper creates and upgrades it; nothing else reads it yet.
 */
public final class PrefKeys extends TableSchema {

    public static final TableColumn KEY = new TableColumn("Key", TableColumn.SqlType.TEXT,
            TableColumn.ValueType.STRING);

    public static final TableColumn VALUE = new TableColumn("Value", TableColumn.SqlType.TEXT,
            TableColumn.ValueType.STRING);

    private static final PrefKeys instance = new PrefKeys();

    private final ArrayList<TableColumn> columns = new ArrayList<>();

    private PrefKeys() {
        columns.add(IdColumns.ID);
        columns.add(KEY);
        columns.add(VALUE);
    }

    public static PrefKeys getInstance() {
        return instance;
    }

    @Override
    public String getTableName() {
        return "PrefKeys";
    }

    @Override
    protected ArrayList<TableColumn> getColumns() {
        return columns;
    }
}
