package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

final class SearchHistoryTable extends TableSchema
{
    @Override
    protected ArrayList<TableColumn> getColumns()
    {
        return SearchHistoryTable2.columns;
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
        sb.append(IdColumns.ID).append(" ").append(TableColumn.SqlType.ID);
        sb.append(", ");
        sb.append(SearchHistoryTable2.NAME).append(" ").append(TableColumn.SqlType.TEXT);
        sb.append(", ");
        sb.append(SearchHistoryTable2.LAT).append(" ").append(TableColumn.SqlType.TEXT);
        sb.append(", ");
        sb.append(SearchHistoryTable2.LNG).append(" ").append(TableColumn.SqlType.TEXT);
        sb.append(", ");
        sb.append(SearchHistoryTable2.TIMESTAMP).append(" ").append(TableColumn.SqlType.INTEGER);
        // With UNIQUE on the name and ON CONFLICT REPLACE, inserting a name that already exists
        // replaces the older row. Each name therefore appears once, with its latest timestamp.
        sb.append(" NOT NULL, UNIQUE(");
        sb.append(SearchHistoryTable2.NAME);
        sb.append(") ON CONFLICT REPLACE");
        sb.append(");");
        db.execSQL(sb.toString());
    }
}
