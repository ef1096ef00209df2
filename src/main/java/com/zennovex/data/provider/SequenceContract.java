/*
 * Describes the Sequence table: an inherited ID column plus data URI, data id and data type
 * columns. It also holds a single TableSchema instance and builds table names and the content URI
 * from the provider authority. The column list is filled once in the static initializer and shared
 * with SequenceTable.
 */
package com.zennovex.data.provider;

import android.net.Uri;

import java.util.ArrayList;

import unnamed.IdColumns;
import unnamed.TableColumn;
import unnamed.TableSchema;

public class SequenceContract implements IdColumns {
    public static final TableColumn dataUri;
    public static final TableColumn dataId;
    public static final TableColumn dataType;
    static final ArrayList<TableColumn> columns;
    public static final TableSchema table;

    static {
        dataUri = new TableColumn("DataUri", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
        dataId = new TableColumn("DataId", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
        dataType = new TableColumn("DataType", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
        columns = new ArrayList<>();
        // The schema is created before the list is filled, which works because
        // SequenceTable.getColumns returns this same list object and so sees the later additions.
        table = new SequenceTable();
        // Column order is ID, DataUri, DataId, DataType, matching the order of the adds.
        columns.add(ID);
        columns.add(dataUri);
        columns.add(dataId);
        columns.add(dataType);
    }

    public static String getTableNameString()
    {
        return getTableName();
    }

    public static TableSchema getTable() {
        return table;
    }

    public static String getTableName()
    {
        return "Sequence";
    }

    public static String getQualifiedTableName()
    {
        // Authority and table name are joined with no separator, unlike the content URI, which
        // puts a slash between them.
        return ZennoVexDataProvider.getAuthority() + "Sequence";
    }

    public static Uri getContentUri()
    {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getTableNameString());
    }
}
