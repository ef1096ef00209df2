/*
 * Describes the InitialState table: display size and density, CPU model and vendor, Bluetooth
 * address and USB serial columns, added to the shared id, timing and status columns. Like the
 * other contracts, it offers helpers for its name, authority-prefixed name and content URI, and
 * keeps a static column list that InitialStateUpgrader returns. Unlike them it has no getUpgrader
 * accessor, so the upgrader is reached only through the public upgrader field.
 */
package com.zennovex.data.provider;

import android.net.Uri;

import java.util.ArrayList;

import unnamed.IdColumns;
import unnamed.TableColumn;
import unnamed.TableSchema;

public class InitialStateContract implements CommonColumns
{
    public static final TableColumn displayWidthPx = new TableColumn("DisplayWidthPx", TableColumn.SqlType.INTEGER,
                                                                     TableColumn.ValueType.INTEGER);
    public static final TableColumn displayHeightPx = new TableColumn("DisplayHeightPx", TableColumn.SqlType.INTEGER,
                                                                      TableColumn.ValueType.INTEGER);
    /**
     * The densities use REAL storage with a FLOAT value type, while the pixel sizes above are
     * whole INTEGER values.
     */
    public static final TableColumn displayXDpi = new TableColumn("DisplayXDpi", TableColumn.SqlType.REAL,
                                                                  TableColumn.ValueType.FLOAT);
    public static final TableColumn displayYDpi = new TableColumn("DisplayYDpi", TableColumn.SqlType.REAL,
                                                                  TableColumn.ValueType.FLOAT);
    public static final TableColumn cpuModel = new TableColumn("CpuModel", TableColumn.SqlType.TEXT,
                                                               TableColumn.ValueType.STRING);
    /**
     * cpuVendor is stored as an INTEGER code, whereas cpuModel is free TEXT.
     */
    public static final TableColumn cpuVendor = new TableColumn("CpuVendor", TableColumn.SqlType.INTEGER,
                                                                TableColumn.ValueType.INTEGER);
    public static final TableColumn btMacAddress = new TableColumn("BtMacAddress", TableColumn.SqlType.TEXT,
                                                                   TableColumn.ValueType.STRING);
    public static final TableColumn usbSerialNumber = new TableColumn("UsbSerialNumber", TableColumn.SqlType.TEXT,
                                                                      TableColumn.ValueType.STRING);

    public static String getName()
    {
        return getTableName();
    }

    /**
     * getName above forwards here, so both the URI path segment and the table name are
     * "InitialState".
     */
    public static String getTableName()
    {
        return "InitialState";
    }

    /**
     * Joins with no separator: an authority A gives "AInitialState".
     */
    public static String getQualifiedTableName()
    {
        return ZennoVexDataProvider.getAuthority() + getTableName();
    }

    public static Uri getContentUri()
    {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getName());
    }

    static final ArrayList<TableColumn> columns = new ArrayList<TableColumn>();

    /**
     * Holds fourteen entries: six shared columns, then the eight device columns in declaration
     * order.
     */
    static
    {
        columns.add(IdColumns.ID);
        columns.add(CommonColumns.sampleTime);
        columns.add(CommonColumns.sequenceId);
        columns.add(CommonColumns.status);
        columns.add(CommonColumns.systemTime);
        columns.add(CommonColumns.timeZoneOffset);
        columns.add(displayWidthPx);
        columns.add(displayHeightPx);
        columns.add(displayXDpi);
        columns.add(displayYDpi);
        columns.add(cpuModel);
        columns.add(cpuVendor);
        columns.add(btMacAddress);
        columns.add(usbSerialNumber);
    }

    /**
     * Built after the list is filled, so getColumns never returns a half-built list.
     */
    public static final TableSchema upgrader = new InitialStateUpgrader();
}
