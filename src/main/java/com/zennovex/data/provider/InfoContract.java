/*
 * Describes the Info table: one TEXT notes column on top of the shared id, timing and status
 * columns. Helpers give its table name, its authority-prefixed name and its content URI, and a
 * static upgrader is built after the column list is filled.
 */
package com.zennovex.data.provider;

import android.net.Uri;

import java.util.ArrayList;

import unnamed.IdColumns;
import unnamed.TableColumn;
import unnamed.TableSchema;

public class InfoContract implements CommonColumns
{
    public static final TableColumn notes = new TableColumn("Notes", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);

    public static String getTableName()
    {
        return "Info";
    }

    public static String getName()
    {
        return getTableName();
    }

    public static String getQualifiedTableName()
    {
        // Joins the authority and "Info" with no separator, so an authority A gives "AInfo".
        return ZennoVexDataProvider.getAuthority() + getTableName();
    }

    public static Uri getContentUri()
    {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getName());
    }

    public static TableSchema getUpgrader()
    {
        return upgrader;
    }

    /**
     * Holds seven entries: id, sample time, sequence id, status, system time, timezone offset and
     * notes. InfoUpgrader returns this same list.
     */
    static final ArrayList<TableColumn> columns = new ArrayList<TableColumn>();

    static
    {
        columns.add(IdColumns.ID);
        columns.add(CommonColumns.sampleTime);
        columns.add(CommonColumns.sequenceId);
        columns.add(CommonColumns.status);
        columns.add(CommonColumns.systemTime);
        columns.add(CommonColumns.timeZoneOffset);
        columns.add(notes);
    }

    public static final TableSchema upgrader = new InfoUpgrader();
}
