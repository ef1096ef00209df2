/*
 * Declares the Coverage table, which takes the event columns EventType and EventSource on top of
 * the shared ones, followed by six id columns. It also exposes the upgrader, a raw sub-path and
 * the table's content URI, built from ZennoVexDataProvider's authority.
 */
package com.zennovex.data.provider;

import android.net.Uri;

import java.util.ArrayList;

import unnamed.TableColumn;
import unnamed.TableSchema;

/**
 * Contract for the coverage table
 */
public class CoverageContract implements EventColumns
{
    /**
     * All six id columns use RAW_INTEGER storage with LONG values. This class does not inherit the
     * INTEGER SignalId from SignalColumns, so the SignalId declared here is the only one in scope.
     */
    public static final TableColumn phoneTypeId = new TableColumn("PhoneTypeId", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn connectionTypeId = new TableColumn("ConnectionTypeId", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn networkOpId = new TableColumn("NetworkOpId", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn simOpId = new TableColumn("SimOpId", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn signalId = new TableColumn("SignalId", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn locationId = new TableColumn("LocationId", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);

    static final ArrayList<TableColumn> columns = new ArrayList<TableColumn>();
    public static final TableSchema upgrader = new CoverageTable();
    static
    {
        // Here EventType and EventSource sit between SequenceId and Status, so the shared columns
        // are not contiguous as they are in the other contracts.
        columns.add(ID);
        columns.add(sampleTime);
        columns.add(sequenceId);
        columns.add(eventType);
        columns.add(eventSource);
        columns.add(status);
        columns.add(systemTime);
        columns.add(timeZoneOffset);
        columns.add(phoneTypeId);
        columns.add(connectionTypeId);
        columns.add(networkOpId);
        columns.add(simOpId);
        columns.add(signalId);
        columns.add(locationId);
    }

    public static String getTableName()
    {
        return getBaseTableName();
    }

    public static String getRawContentPath()
    {
        // Returns a relative path with no authority, "Coverage/raw".
        return getTableName() + "/raw";
    }

    public static TableSchema getUpgrader()
    {
        return upgrader;
    }

    public static String getBaseTableName()
    {
        return "Coverage";
    }

    public static String getContentPath()
    {
        return ZennoVexDataProvider.getAuthority() + getBaseTableName();
    }

    public static Uri getContentUri()
    {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getTableName());
    }
}
