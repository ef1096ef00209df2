package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

final class SearchHistoryTable extends TableSchema
{
    @Override
    protected ArrayList<TableColumn> getColumns()
    {
        return SearchHistoryColumns.columns;
    }

    @Override
    public String getTableName()
    {
        return "SearchHistory";
    }

    @Override
    public void createTable(SQLiteDatabase db, boolean ifNotExists)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(getTableName());
        sb.append(" (");
        sb.append(IdColumns.ID).append(" ").append(TableColumn.DataType.ID);
        sb.append(", ");
        sb.append(SearchHistoryColumns.NAME).append(" ").append(TableColumn.DataType.TEXT);
        sb.append(", ");
        sb.append(SearchHistoryColumns.LAT).append(" ").append(TableColumn.DataType.TEXT);
        sb.append(", ");
        sb.append(SearchHistoryColumns.LNG).append(" ").append(TableColumn.DataType.TEXT);
        sb.append(", ");
        sb.append(SearchHistoryColumns.TIMESTAMP).append(" ").append(TableColumn.DataType.INTEGER);
        // With UNIQUE on the name and ON CONFLICT REPLACE, inserting a name that already exists
        // replaces the older row. Each name therefore appears once, with its latest timestamp.
        sb.append("NOT NULL, UNIQUE(");
        sb.append(SearchHistoryColumns.NAME);
        sb.append(") ON CONFLICT REPLACE");
        sb.append(");");
        db.execSQL(sb.toString());
    }
}
