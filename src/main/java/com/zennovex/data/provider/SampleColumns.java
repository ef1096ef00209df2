/*
 * Extends the test-session columns with per-sample fields: sample and test cycle ids, start and
 * end locations, and the connection, service state and network data recorded at the end. Through
 * TestSessionColumns it also carries every CommonColumns entry, so an implementer has the shared,
 * session and sample columns together.
 */
package com.zennovex.data.provider;

import unnamed.TableColumn;

public interface SampleColumns extends TestSessionColumns
{
    /**
     * SampleId, SampleIdSystemTime and TestCycleId use INTEGER storage with LONG values, so they
     * are read as longs rather than ints.
     */
    public static final TableColumn sampleId = new TableColumn("SampleId",
                                                               TableColumn.SqlType.INTEGER,
                                                               TableColumn.ValueType.LONG);
    public static final TableColumn sampleIdSystemTime = new TableColumn("SampleIdSystemTime",
                                                               TableColumn.SqlType.INTEGER,
                                                               TableColumn.ValueType.LONG);
    public static final TableColumn testCycleId = new TableColumn("TestCycleId",
                                                               TableColumn.SqlType.INTEGER,
                                                               TableColumn.ValueType.LONG);
    /**
     * Both location columns use TEXT storage and are read as strings, unlike the numeric id
     * columns above.
     */
    public static final TableColumn startLocation = new TableColumn("StartLocation",
                                                               TableColumn.SqlType.TEXT,
                                                               TableColumn.ValueType.STRING);
    public static final TableColumn endLocation = new TableColumn("EndLocation",
                                                          TableColumn.SqlType.TEXT,
                                                          TableColumn.ValueType.STRING);
    /**
     * The end connection type, subtype and service state are INTEGER columns read as ints.
     * EndNetworkData, declared last, is a TEXT column read as a string.
     */
    public static final TableColumn endConType = new TableColumn("EndConType",
                                                                 TableColumn.SqlType.INTEGER,
                                                                 TableColumn.ValueType.INTEGER);
    public static final TableColumn endConSubtype = new TableColumn("EndConSubtype",
                                                                    TableColumn.SqlType.INTEGER,
                                                                    TableColumn.ValueType.INTEGER);
    public static final TableColumn endServiceState = new TableColumn("EndServiceState",
                                                                 TableColumn.SqlType.INTEGER,
                                                                 TableColumn.ValueType.INTEGER);
    public static final TableColumn endNetworkData = new TableColumn("EndNetworkData",
                                                               TableColumn.SqlType.TEXT,
                                                               TableColumn.ValueType.STRING);
}
