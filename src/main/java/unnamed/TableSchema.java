package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Holds information about a table, especially the schema.
 */
public abstract class TableSchema {

    public abstract String getTableName();

    protected abstract ArrayList<TableColumn> getColumns();

    /**
     * Creates the schema given the table name and columns
     */
    public void createTable(SQLiteDatabase database, boolean flag) {
        String columns = "";
        boolean started = false;
        for (TableColumn column : getColumns()) {
            if (started) {
                columns += ", ";
            }
            columns += column.describe();
            started = true;
        }
        database.execSQL(String.format("CREATE TABLE %s (%s);", getTableName(), columns));
    }

    /**
     * Searches for a column with the provided column name
     *
     * @param columnName a column name
     * @return first matching table column or null if not found
     */
    public TableColumn findColumn(String columnName) {
        // Compares against each column's toString, ignoring case; a null columnName throws
        // NullPointerException.
        for (TableColumn columnSchema: getColumns()) {
            if (columnName.equalsIgnoreCase(columnSchema.toString())) {
                return columnSchema;
            }
        }
        return null;
    }

    /**
     * @return array of schema columns names
     */
    public String[] getColumnNames() {
        // Names come out in the same order as getColumns.
        ArrayList<TableColumn> columns = getColumns();
        String[] result = new String[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            result[i] = columns.get(i).toString();
        }
        return result;
    }

    /**
     * @param database the database
     */
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion, boolean flag) {

    }

    /**
     * @param database the database
     * @param column a column to be added
     */
    protected void addColumn(SQLiteDatabase database, TableColumn column) {
        // SQLite fails if the column already exists, so each column must be added by exactly one
        // version step.
        database.execSQL(String.format("ALTER TABLE " + getTableName() + " ADD COLUMN %s", column.describe()));
    }
}
