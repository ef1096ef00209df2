/*
 * Describes the Reports table: report type, transportation, location and time text, app package
 * and version, user-given coordinates and comments, plus a block of fix columns. Those fix columns
 * are the same TableColumn objects as LocationContract's, so both tables share their names and
 * types, while registeredLocationProvider and fixAge are left out. The static list gathers the
 * shared, report and fix columns, and the upgrader built after it reads that list through
 * getColumns.
 */
package com.zennovex.data.provider;

import android.net.Uri;

import java.util.ArrayList;

import unnamed.IdColumns;
import unnamed.TableColumn;
import unnamed.TableSchema;

public class ReportsContract implements CommonColumns
{
    public static final TableColumn reportType = new TableColumn("ReportType", TableColumn.SqlType.TEXT,
                                                                 TableColumn.ValueType.STRING);
    /**
     * These report fields, including location and time, are plain TEXT read as Strings, not typed
     * coordinates or timestamps.
     */
    public static final TableColumn transportation = new TableColumn("Transportation", TableColumn.SqlType.TEXT,
                                                                     TableColumn.ValueType.STRING);
    public static final TableColumn location = new TableColumn("Location", TableColumn.SqlType.TEXT,
                                                               TableColumn.ValueType.STRING);
    public static final TableColumn time = new TableColumn("Time", TableColumn.SqlType.TEXT,
                                                           TableColumn.ValueType.STRING);
    public static final TableColumn appPackage = new TableColumn("AppPackage", TableColumn.SqlType.TEXT,
                                                                 TableColumn.ValueType.STRING);
    public static final TableColumn appVersion = new TableColumn("AppVersion", TableColumn.SqlType.TEXT,
                                                                 TableColumn.ValueType.STRING);
    /**
     * The user coordinates are separate DOUBLE columns from the fix longitude and latitude below,
     * so one row can hold both a user-given position and a fix position.
     */
    public static final TableColumn userLongitude = new TableColumn("UserLongitude", TableColumn.SqlType.REAL,
                                                                    TableColumn.ValueType.DOUBLE);
    public static final TableColumn userLatitude = new TableColumn("UserLatitude", TableColumn.SqlType.REAL,
                                                                   TableColumn.ValueType.DOUBLE);
    public static final TableColumn comments = new TableColumn("Comments", TableColumn.SqlType.TEXT,
                                                               TableColumn.ValueType.STRING);

    /**
     * These are aliases, not new columns: each refers to the LocationContract object. Reading any
     * of them therefore runs LocationContract's static initialisation first.
     */
    public static final TableColumn locSource = LocationContract.locSource;
    public static final TableColumn solutionTime = LocationContract.solutionTime;
    public static final TableColumn longitude = LocationContract.longitude;
    public static final TableColumn latitude = LocationContract.latitude;
    public static final TableColumn accuracy = LocationContract.accuracy;
    public static final TableColumn speed = LocationContract.speed;
    public static final TableColumn bearing = LocationContract.bearing;
    public static final TableColumn altitude = LocationContract.altitude;
    public static final TableColumn satelliteCount = LocationContract.satelliteCount;
    public static final TableColumn fixQuality = LocationContract.fixQuality;
    public static final TableColumn locStatus = LocationContract.locStatus;

    public static String getTableName()
    {
        return "Reports";
    }

    public static String getName()
    {
        return getTableName();
    }

    public static String getQualifiedTableName()
    {
        // Joins with no separator: an authority A gives "AReports".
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

    static final ArrayList<TableColumn> columns = new ArrayList<TableColumn>();

    /**
     * Holds twenty-six entries: six shared columns, nine report columns, then the eleven aliased
     * fix columns.
     */
    static
    {
        columns.add(IdColumns.ID);
        columns.add(CommonColumns.sampleTime);
        columns.add(CommonColumns.sequenceId);
        columns.add(CommonColumns.status);
        columns.add(CommonColumns.systemTime);
        columns.add(CommonColumns.timeZoneOffset);
        columns.add(reportType);
        columns.add(transportation);
        columns.add(location);
        columns.add(time);
        columns.add(appPackage);
        columns.add(appVersion);
        columns.add(userLongitude);
        columns.add(userLatitude);
        columns.add(comments);
        columns.add(locSource);
        columns.add(solutionTime);
        columns.add(longitude);
        columns.add(latitude);
        columns.add(accuracy);
        columns.add(speed);
        columns.add(bearing);
        columns.add(altitude);
        columns.add(satelliteCount);
        columns.add(fixQuality);
        columns.add(locStatus);
    }

    /**
     * Built last so that the list is complete first.
     */
    public static final TableSchema upgrader = new ReportsUpgrader();
}
