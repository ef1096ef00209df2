package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

final class CoreDataTable extends TableSchema {
    /**
     * Creates the table in the passed {@linkplain SQLiteDatabase db}.
     *
     *
     * @param db The writeable database in which the table should be created.
     * @param ifNotExists not used by this table
     */
    @Override
    public void createTable(SQLiteDatabase db, boolean ifNotExists) {
        StringBuilder builder = new StringBuilder(2000);
        // The SQL uses DbSchema's table name, while getTableName below returns its own literal.
        builder.append("CREATE TABLE ").append(DbSchema.getTableName())
        .append(" (")
        .append(IdColumns.ID).append(" ").append(TableColumn.SqlType.ID)
        .append(", ").append(DbSchema.KEY).append(" ").append(TableColumn.SqlType.TEXT)
        .append(", ").append(DbSchema.VALUE).append(" ").append(TableColumn.SqlType.TEXT)
        .append(", ").append(DbSchema.TYPE).append(" ").append(TableColumn.SqlType.TEXT);
        // A second insert with an existing key replaces the old row, and the replacement gets a
        // new ID. Writes therefore behave as upserts per key.
        builder.append(", UNIQUE(").append(DbSchema.KEY)
                .append(") ON CONFLICT REPLACE");
        builder.append(");");

        db.execSQL(builder.toString());
    }


    /**
     * @return The list of columns in this table.
     */
    @Override
    protected ArrayList<TableColumn> getColumns() {
        return DbSchema.columns;
    }

    /**
     * @return The name of the table represented by this class
     */
    @Override
    public String getTableName() {
        return "CoreData";
    }
}
