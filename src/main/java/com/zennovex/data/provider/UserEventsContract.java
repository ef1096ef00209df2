/*
 * Declares the UserEvents table, which adds a single TEXT Events column after the six shared
 * CommonColumns entries. It also exposes the table's upgrader, name and content URI.
 */
package com.zennovex.data.provider;

import android.net.Uri;

import java.util.ArrayList;

import unnamed.TableColumn;
import unnamed.TableSchema;

/**
 * Contract for the user events table.
 */
public class UserEventsContract implements CommonColumns
{
    public static final TableColumn events = new TableColumn("Events",
                                                             TableColumn.SqlType.TEXT,
                                                             TableColumn.ValueType.STRING);
    /**
     * Read by UserEventsTable.getColumns. The upgrader on the next line is created while this list
     * is still empty, before the static block fills it.
     */
    static final ArrayList<TableColumn> columns = new ArrayList<TableColumn>();
    public static final TableSchema upgrader = new UserEventsTable();
    static
    {
        columns.add(ID);
        columns.add(sampleTime);
        columns.add(sequenceId);
        columns.add(status);
        columns.add(systemTime);
        columns.add(timeZoneOffset);
        columns.add(events);
    }

    public static String getTableName()
    {
        return getBaseTableName();
    }

    public static TableSchema getUpgrader()
    {
        return upgrader;
    }

    public static String getContentPath()
    {
        // Joins the authority and the base name without a slash, unlike getContentUri.
        return ZennoVexDataProvider.getAuthority() + getBaseTableName();
    }

    public static Uri getContentUri()
    {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getTableName());
    }

    public static String getBaseTableName()
    {
        return "UserEvents";
    }
}
