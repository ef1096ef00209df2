/*
 * Declares the AppState table: its column objects, the ordered column list that AppStateTable
 * reads, the upgrader instance, and helpers that build the table name and content URI from
 * ZennoVexDataProvider's authority. The six shared columns come first in the list. After them come
 * the device, phone number, SIM operator, network operator and config columns declared here.
 * Callers reach the table's rows through getContentUri, and schema upgrades through getUpgrader.
 */
package com.zennovex.data.provider;

import android.net.Uri;

import java.util.ArrayList;

import unnamed.TableColumn;
import unnamed.TableSchema;

/**
 * Contract for the application state table
 */
public class AppStateContract implements CommonColumns
{
    /**
     * Each column pairs its SQL name with a storage type and a Java value type. The pairing
     * varies: DeviceSdk is INTEGER/INTEGER, while most device fields are TEXT/STRING.
     */
    public static final TableColumn deviceOs = new TableColumn("DeviceOs", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
    public static final TableColumn deviceSdk = new TableColumn("DeviceSdk", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn deviceModel = new TableColumn("DeviceModel", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
    public static final TableColumn deviceFirmware = new TableColumn("DeviceFirmware", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
    public static final TableColumn deviceBaseband = new TableColumn("DeviceBaseband", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
    public static final TableColumn deviceKernel = new TableColumn("DeviceKernel", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
    public static final TableColumn deviceBuild = new TableColumn("DeviceBuild", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
    public static final TableColumn deviceBuildDesc = new TableColumn("DeviceBuildDesc", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
    public static final TableColumn deviceProductDesc = new TableColumn("DeviceProductDesc", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
    public static final TableColumn phoneNumber = new TableColumn("PhoneNumber", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
    public static final TableColumn line1Number = new TableColumn("Line1Number", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
    public static final TableColumn subscriberId = new TableColumn("SubscriberId", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
    /**
     * The SIM operator and the network operator each get separate INTEGER columns for MCC and MNC,
     * plus a TEXT column for the name.
     */
    public static final TableColumn simOperatorMcc = new TableColumn("SimOperatorMcc", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn simOperatorMnc = new TableColumn("SimOperatorMnc", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn simOperatorName = new TableColumn("SimOperatorName", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
    public static final TableColumn networkOperatorMcc = new TableColumn("NetworkOperatorMcc", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn networkOperatorMnc = new TableColumn("NetworkOperatorMnc", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn networkOperatorName = new TableColumn("NetworkOperatorName", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
    public static final TableColumn configVersion = new TableColumn("ConfigVersion", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);

    /**
     * Package-private so that AppStateTable.getColumns can return this exact list object.
     */
    static final ArrayList<TableColumn> columns = new ArrayList<TableColumn>();
    /**
     * The upgrader is constructed before the static block below runs, so this list is still empty
     * while the AppStateTable constructor executes. Because getColumns hands out the same list
     * object, later calls see every entry.
     */
    public static final TableSchema upgrader = new AppStateTable();
    static
    {
        // ID and the five shared columns lead the list, in the same order that BackgroundContract
        // and UserEventsContract use.
        columns.add(ID);
        columns.add(sampleTime);
        columns.add(sequenceId);
        columns.add(status);
        columns.add(systemTime);
        columns.add(timeZoneOffset);
        columns.add(deviceOs);
        columns.add(deviceSdk);
        columns.add(deviceModel);
        columns.add(deviceFirmware);
        columns.add(deviceBaseband);
        columns.add(deviceKernel);
        columns.add(deviceBuild);
        columns.add(deviceBuildDesc);
        columns.add(deviceProductDesc);
        columns.add(phoneNumber);
        columns.add(line1Number);
        columns.add(subscriberId);
        columns.add(simOperatorMcc);
        columns.add(simOperatorMnc);
        columns.add(simOperatorName);
        columns.add(networkOperatorMcc);
        columns.add(networkOperatorMnc);
        columns.add(networkOperatorName);
        columns.add(configVersion);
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
        return "AppState";
    }

    public static String getContentPath()
    {
        // Joins the authority and the base table name with no separator, unlike getContentUri,
        // which puts a slash between them.
        return ZennoVexDataProvider.getAuthority() + getBaseTableName();
    }

    public static Uri getContentUri()
    {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getTableName());
    }
}
