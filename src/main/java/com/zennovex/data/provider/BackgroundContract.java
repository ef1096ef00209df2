/*
 * Declares the Background table, whose columns hold phone-state counters, a teleport distance and
 * controller fields. These are appended after the six shared CommonColumns entries in the list
 * that BackgroundTable reads. The class also exposes the upgrader and builds the table name and
 * content URI from ZennoVexDataProvider's authority, in the same way as the other contracts in
 * this package.
 */
package com.zennovex.data.provider;

import android.net.Uri;

import java.util.ArrayList;

import unnamed.TableColumn;
import unnamed.TableSchema;

/**
 * Contract for the background table
 */
public class BackgroundContract implements CommonColumns
{
    /**
     * The three PhoneState counter columns use INTEGER storage and are read as Java ints.
     */
    public static final TableColumn phoneStateIntentCount =
            new TableColumn("PhoneStateIntentCount",
                            TableColumn.SqlType.INTEGER,
                            TableColumn.ValueType.INTEGER);
    public static final TableColumn phoneStateListenerSignalCount =
            new TableColumn("PhoneStateListenerSignalCount",
                            TableColumn.SqlType.INTEGER,
                            TableColumn.ValueType.INTEGER);
    public static final TableColumn phoneStateListenerCellInfoCount =
            new TableColumn("PhoneStateListenerCellInfoCount",
                            TableColumn.SqlType.INTEGER,
                            TableColumn.ValueType.INTEGER);
    /**
     * TeleportDistance and ControllerNext use INTEGER storage with LONG value types, so they are
     * read as longs. The other controller columns are read as ints.
     */
    public static final TableColumn teleportDistance =
            new TableColumn("TeleportDistance",
                            TableColumn.SqlType.INTEGER,
                            TableColumn.ValueType.LONG);
    public static final TableColumn controllerRule =
            new TableColumn("ControllerRule",
                            TableColumn.SqlType.INTEGER,
                            TableColumn.ValueType.INTEGER);
    public static final TableColumn controllerMode =
            new TableColumn("ControllerMode",
                            TableColumn.SqlType.INTEGER,
                            TableColumn.ValueType.INTEGER);
    public static final TableColumn controllerChange =
            new TableColumn("ControllerChange",
                            TableColumn.SqlType.INTEGER,
                            TableColumn.ValueType.INTEGER);
    public static final TableColumn controllerNext =
            new TableColumn("ControllerNext",
                            TableColumn.SqlType.INTEGER,
                            TableColumn.ValueType.LONG);
    public static final TableColumn controllerWhat =
            new TableColumn("ControllerWhat",
                            TableColumn.SqlType.INTEGER,
                            TableColumn.ValueType.INTEGER);

    /**
     * This is the same list that BackgroundTable.getColumns returns. The upgrader below is
     * constructed while the list is still empty, before the static block fills it.
     */
    static final ArrayList<TableColumn> columns = new ArrayList<TableColumn>();
    public static final TableSchema upgrader = new BackgroundTable();
    static
    {
        // The order is ID and the shared columns first, then the fields declared above, in
        // declaration order.
        columns.add(ID);
        columns.add(sampleTime);
        columns.add(sequenceId);
        columns.add(status);
        columns.add(systemTime);
        columns.add(timeZoneOffset);
        columns.add(phoneStateIntentCount);
        columns.add(phoneStateListenerSignalCount);
        columns.add(phoneStateListenerCellInfoCount);
        columns.add(teleportDistance);
        columns.add(controllerRule);
        columns.add(controllerMode);
        columns.add(controllerChange);
        columns.add(controllerNext);
        columns.add(controllerWhat);
    }

    public static String getTableName()
    {
        return getBaseTableName();
    }

    public static TableSchema getUpgrader()
    {
        return upgrader;
    }

    public static String getBaseTableName()
    {
        return "Background";
    }

    public static String getContentPath()
    {
        // There is no slash between the authority and the table name here, whereas getContentUri
        // inserts one.
        return ZennoVexDataProvider.getAuthority() + getBaseTableName();
    }

    public static Uri getContentUri()
    {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getTableName());
    }
}
