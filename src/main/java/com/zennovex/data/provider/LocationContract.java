/*
 * Describes the Location table: fix source and provider, solution time and fix age, coordinates,
 * accuracy, speed, bearing, altitude, satellite count, quality and status, on top of the shared
 * id, timing, event and status columns. ReportsContract reuses several of these column objects as
 * they are, so changing one of them changes both tables. Static initialisation fills the column
 * list and only then builds LocationUpgrader, which reads the list through getColumns.
 */
package com.zennovex.data.provider;

import android.net.Uri;

import java.util.ArrayList;

import unnamed.IdColumns;
import unnamed.TableColumn;
import unnamed.TableSchema;

public class LocationContract implements EventColumns
{
    public static final TableColumn locSource = new TableColumn("LocSource", TableColumn.SqlType.TEXT,
                                                                TableColumn.ValueType.STRING);
    /**
     * LocationUpgrader adds this column for databases older than version 7. It is not shared with
     * ReportsContract.
     */
    public static final TableColumn registeredLocationProvider = new TableColumn("RegisteredLocationProvider", 
			  															 TableColumn.SqlType.TEXT,
			  															 TableColumn.ValueType.STRING);
    /**
     * solutionTime and fixAge are both LONG-valued INTEGER columns.
     */
    public static final TableColumn solutionTime = new TableColumn("SolutionTime", TableColumn.SqlType.INTEGER,
                                                                   TableColumn.ValueType.LONG);
    /**
     * Longitude, latitude and altitude keep DOUBLE values, while accuracy, speed and bearing are
     * read as FLOAT; all of them are REAL in SQL.
     */
    public static final TableColumn longitude = new TableColumn("Longitude", TableColumn.SqlType.REAL,
                                                                TableColumn.ValueType.DOUBLE);
    public static final TableColumn latitude = new TableColumn("Latitude", TableColumn.SqlType.REAL,
                                                               TableColumn.ValueType.DOUBLE);
    public static final TableColumn accuracy = new TableColumn("Accuracy", TableColumn.SqlType.REAL,
                                                               TableColumn.ValueType.FLOAT);
    public static final TableColumn speed = new TableColumn("Speed", TableColumn.SqlType.REAL,
                                                            TableColumn.ValueType.FLOAT);
    public static final TableColumn bearing = new TableColumn("Bearing", TableColumn.SqlType.REAL,
                                                              TableColumn.ValueType.FLOAT);
    public static final TableColumn altitude = new TableColumn("Altitude", TableColumn.SqlType.REAL,
                                                               TableColumn.ValueType.DOUBLE);
    public static final TableColumn satelliteCount = new TableColumn("SatelliteCount", TableColumn.SqlType.INTEGER,
                                                                     TableColumn.ValueType.INTEGER);
    public static final TableColumn fixQuality = new TableColumn("FixQuality", TableColumn.SqlType.INTEGER,
                                                                 TableColumn.ValueType.INTEGER);
    /**
     * Added for databases older than version 8. Like registeredLocationProvider, it does not
     * appear in the Reports table.
     */
    public static final TableColumn fixAge = new TableColumn("FixAge", TableColumn.SqlType.INTEGER,
    															 TableColumn.ValueType.LONG);
    public static final TableColumn locStatus = new TableColumn("LocStatus", TableColumn.SqlType.INTEGER,
                                                                TableColumn.ValueType.INTEGER);

    public static String getTableName()
    {
        return "Location";
    }

    public static String getName()
    {
        return getTableName();
    }

    public static String getQualifiedTableName()
    {
        // Joins with no separator: an authority A gives "ALocation".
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
     * Shared with LocationUpgrader. Its order comes from the static block, not from the order of
     * the field declarations.
     */
    static final ArrayList<TableColumn> columns = new ArrayList<TableColumn>();

    /**
     * Holds twenty-one entries: eight shared columns, then the location columns. fixAge is placed
     * right after solutionTime even though it is declared last.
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
        columns.add(LocationContract.locSource);
        columns.add(LocationContract.registeredLocationProvider);
        columns.add(LocationContract.solutionTime);
        columns.add(LocationContract.fixAge);
        columns.add(LocationContract.longitude);
        columns.add(LocationContract.latitude);
        columns.add(LocationContract.accuracy);
        columns.add(LocationContract.speed);
        columns.add(LocationContract.bearing);
        columns.add(LocationContract.altitude);
        columns.add(LocationContract.satelliteCount);
        columns.add(LocationContract.fixQuality);
        columns.add(LocationContract.locStatus);
    }

    /**
     * Declared last so that the list is full before the upgrader is constructed.
     */
    public static final TableSchema upgrader = new LocationUpgrader();
}
