/*
 * Defines five columns that every contract in this package adds to its column list; types that
 * extend or implement this interface inherit them as constants. DataPruner's delete filter matches
 * on SequenceId and SampleTime, and UserEventsTable's upgrade matches on Status.
 */
package com.zennovex.data.provider;

import unnamed.IdColumns;
import unnamed.TableColumn;

/**
 * Columns that are shared among the tables
 */
public interface CommonColumns extends IdColumns
{
    public static final TableColumn status = new TableColumn("Status",
                                                             TableColumn.SqlType.INTEGER,
                                                             TableColumn.ValueType.INTEGER);
    /**
     * Uses UNIQUE_INTEGER storage with LONG values. DataPruner compares this column against the
     * stored sequence threshold.
     */
    public static final TableColumn sequenceId = new TableColumn("SequenceId",
                                                                 TableColumn.SqlType.UNIQUE_INTEGER,
                                                                 TableColumn.ValueType.LONG);
    /**
     * SampleTime and SystemTime share the TIME storage type and are read as longs. Every upgrader
     * in this package adds SystemTime to tables older than version 5.
     */
    public static final TableColumn sampleTime = new TableColumn("SampleTime",
                                                                 TableColumn.SqlType.TIME,
                                                                 TableColumn.ValueType.LONG);
    public static final TableColumn systemTime = new TableColumn("SystemTime",
                                                                 TableColumn.SqlType.TIME,
                                                                 TableColumn.ValueType.LONG);
    public static final TableColumn timeZoneOffset = new TableColumn("TimeZoneOffset",
                                                                     TableColumn.SqlType.INTEGER,
                                                                     TableColumn.ValueType.INTEGER);
}
