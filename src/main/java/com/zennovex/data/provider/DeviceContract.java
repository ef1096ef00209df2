/*
 * Describes the Device table: column definitions for battery, data-activity, traffic-counter,
 * flash-block, uptime and process readings, plus helpers that build the table's name and provider
 * address from ZennoVexDataProvider's authority. The static columns list gathers the shared id,
 * timing, event and count columns, then this table's own columns, and DeviceUpgrader reads that
 * same list through getColumns. Static initialisation runs top to bottom: first the column fields,
 * then the static block fills the list, and only then is the upgrader built. This order means the
 * schema object never sees a partly filled list.
 */
package com.zennovex.data.provider;

import android.net.Uri;

import java.util.ArrayList;

import unnamed.IdColumns;
import unnamed.TableColumn;
import unnamed.TableSchema;

public class DeviceContract implements EventColumns, CountColumns
{
    /**
     * The battery readings from here to batteryScale pair SQL INTEGER storage with an INTEGER
     * value type. batteryTechnology is the only battery column kept as TEXT and read as a String.
     */
    public static final TableColumn batteryTemp = new TableColumn("BatteryTemp", TableColumn.SqlType.INTEGER,
                                                                  TableColumn.ValueType.INTEGER);
    public static final TableColumn batteryVoltage = new TableColumn("BatteryVoltage", TableColumn.SqlType.INTEGER,
                                                                     TableColumn.ValueType.INTEGER);
    public static final TableColumn batteryHealth = new TableColumn("BatteryHealth", TableColumn.SqlType.INTEGER,
                                                                    TableColumn.ValueType.INTEGER);
    public static final TableColumn batteryPluggedState = new TableColumn("BatteryPluggedState",
                                                                          TableColumn.SqlType.INTEGER,
                                                                          TableColumn.ValueType.INTEGER);
    public static final TableColumn batteryPresent = new TableColumn("BatteryPresent", TableColumn.SqlType.INTEGER,
                                                                     TableColumn.ValueType.INTEGER);
    public static final TableColumn batteryStatus = new TableColumn("BatteryStatus", TableColumn.SqlType.INTEGER,
                                                                    TableColumn.ValueType.INTEGER);
    public static final TableColumn batteryLevel = new TableColumn("BatteryLevel", TableColumn.SqlType.INTEGER,
                                                                   TableColumn.ValueType.INTEGER);
    public static final TableColumn batteryScale = new TableColumn("BatteryScale", TableColumn.SqlType.INTEGER,
                                                                   TableColumn.ValueType.INTEGER);
    public static final TableColumn batteryTechnology = new TableColumn("BatteryTechnology", TableColumn.SqlType.TEXT,
                                                                        TableColumn.ValueType.STRING);
    public static final TableColumn dataActivity = new TableColumn("DataActivity", TableColumn.SqlType.INTEGER,
                                                                   TableColumn.ValueType.INTEGER);
    /**
     * The six traffic counters pair SQL INTEGER storage with a LONG value type, unlike the battery
     * columns, which pair it with INTEGER.
     */
    public static final TableColumn appRxTrafficStats = new TableColumn("AppRxTrafficStats", TableColumn.SqlType.INTEGER,
                                                                        TableColumn.ValueType.LONG);
    public static final TableColumn appTxTrafficStats = new TableColumn("AppTxTrafficStats", TableColumn.SqlType.INTEGER,
                                                                        TableColumn.ValueType.LONG);
    public static final TableColumn mobileRxTrafficStats = new TableColumn("MobileRxTrafficStats",
                                                                           TableColumn.SqlType.INTEGER,
                                                                           TableColumn.ValueType.LONG);
    public static final TableColumn mobileTxTrafficStats = new TableColumn("MobileTxTrafficStats",
                                                                           TableColumn.SqlType.INTEGER,
                                                                           TableColumn.ValueType.LONG);
    public static final TableColumn totalRxTrafficStats = new TableColumn("TotalRxTrafficStats",
                                                                          TableColumn.SqlType.INTEGER,
                                                                          TableColumn.ValueType.LONG);
    public static final TableColumn totalTxTrafficStats = new TableColumn("TotalTxTrafficStats",
                                                                          TableColumn.SqlType.INTEGER,
                                                                          TableColumn.ValueType.LONG);
    /**
     * The flash block count, free count and block size are all LONG-valued. As an example,
     * 1,000,000 blocks of 4096 bytes is 4,096,000,000, which is above the int maximum, so any
     * product of these needs long arithmetic.
     */
    public static final TableColumn flashBlocksTotal = new TableColumn("FlashBlocksTotal", TableColumn.SqlType.INTEGER,
                                                                       TableColumn.ValueType.LONG);
    public static final TableColumn flashBlocksFree = new TableColumn("FlashBlocksFree", TableColumn.SqlType.INTEGER,
                                                                      TableColumn.ValueType.LONG);
    public static final TableColumn flashBlockSize = new TableColumn("FlashBlockSize", TableColumn.SqlType.INTEGER,
                                                                     TableColumn.ValueType.LONG);
    public static final TableColumn deviceUptime = new TableColumn("DeviceUptime", TableColumn.SqlType.INTEGER,
                                                                   TableColumn.ValueType.LONG);
    public static final TableColumn deviceElapsedRealtime = new TableColumn("DeviceElapsedRealtime",
                                                                            TableColumn.SqlType.INTEGER,
                                                                            TableColumn.ValueType.LONG);
    /**
     * The whole process reading is one TEXT column, so it must be flattened to a single String per
     * row.
     */
    public static final TableColumn processes = new TableColumn("Processes", TableColumn.SqlType.TEXT,
                                                                TableColumn.ValueType.STRING);

    /**
     * Returns the bare table name. getName forwards to this method, so the same string also
     * becomes the last path segment of the content URI.
     */
    public static String getTableName()
    {
        return "Device";
    }

    /**
     * getContentUri builds its path from this alias, so changing either this method or
     * getTableName changes the URI path.
     */
    public static String getName()
    {
        return getTableName();
    }

    /**
     * Joins the authority and the table name directly, with no separator: an authority A yields
     * "ADevice".
     */
    public static String getQualifiedTableName()
    {
        return ZennoVexDataProvider.getAuthority() + getTableName();
    }

    public static Uri getContentUri()
    {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getName());
    }

    /**
     * Returns the single static DeviceUpgrader. It reads null only if called while
     * DeviceContract's static initialisation is still running, before the last field has been
     * assigned.
     */
    public static TableSchema getUpgrader()
    {
        return upgrader;
    }

    /**
     * The list is package-private and mutable so that DeviceUpgrader can hand it out. Because it
     * is shared, adding to it from anywhere changes the schema that every caller sees.
     */
    static final ArrayList<TableColumn> columns = new ArrayList<TableColumn>();

    /**
     * Fills the list in a fixed order: id, sample time, sequence id, event type and source,
     * status, system time, timezone offset and count, then the device columns in declaration
     * order, for 31 entries in all.
     */
    static
    {
        columns.add(IdColumns.ID);
        columns.add(CommonColumns.sampleTime);
        columns.add(CommonColumns.sequenceId);
        columns.add(EventColumns.eventType);
        columns.add(EventColumns.eventSource);
        columns.add(CommonColumns.status);
        columns.add(CommonColumns.systemTime);
        columns.add(CommonColumns.timeZoneOffset);
        columns.add(CountColumns.count);
        columns.add(batteryTemp);
        columns.add(batteryVoltage);
        columns.add(batteryHealth);
        columns.add(batteryPluggedState);
        columns.add(batteryPresent);
        columns.add(batteryStatus);
        columns.add(batteryLevel);
        columns.add(batteryScale);
        columns.add(batteryTechnology);
        columns.add(dataActivity);
        columns.add(appRxTrafficStats);
        columns.add(appTxTrafficStats);
        columns.add(mobileRxTrafficStats);
        columns.add(mobileTxTrafficStats);
        columns.add(totalRxTrafficStats);
        columns.add(totalTxTrafficStats);
        columns.add(flashBlocksTotal);
        columns.add(flashBlocksFree);
        columns.add(flashBlockSize);
        columns.add(deviceUptime);
        columns.add(deviceElapsedRealtime);
        columns.add(processes);
    }

    /**
     * Declared after the static block so that, under Java's top-to-bottom static initialisation,
     * the column list is complete before the upgrader exists.
     */
    public static final TableSchema upgrader = new DeviceUpgrader();
}
