/*
 * Adds session-level columns to CommonColumns: session time, test sequence and type, start and end
 * times, test status, and start and end sequence numbers. SampleColumns builds on this interface,
 * so these columns also appear in anything that implements it.
 */
package com.zennovex.data.provider;

import unnamed.TableColumn;

public interface TestSessionColumns extends CommonColumns
{
    /**
     * TestSessionTime, StartTime, EndTime and both sequence-number columns use INTEGER storage
     * with LONG values, so they are read as longs.
     */
    public static final TableColumn testSessionTime = new TableColumn("TestSessionTime",
                                                                      TableColumn.SqlType.INTEGER,
                                                                      TableColumn.ValueType.LONG);
    /**
     * TestSequence and TestStatus are read as ints, and TestType is the only TEXT column in this
     * interface.
     */
    public static final TableColumn testSequence = new TableColumn("TestSequence",
                                                                   TableColumn.SqlType.INTEGER,
                                                                   TableColumn.ValueType.INTEGER);
    public static final TableColumn testType = new TableColumn("TestType",
                                                               TableColumn.SqlType.TEXT,
                                                               TableColumn.ValueType.STRING);
    public static final TableColumn startTime = new TableColumn("StartTime",
                                                                TableColumn.SqlType.INTEGER,
                                                                TableColumn.ValueType.LONG);
    /**
     * TestStatus is separate from the inherited Status column and has its own SQL name, so writing
     * one does not set the other.
     */
    public static final TableColumn testStatus = new TableColumn("TestStatus",
                                                                 TableColumn.SqlType.INTEGER,
                                                                 TableColumn.ValueType.INTEGER);
    public static final TableColumn endTime = new TableColumn("EndTime",
                                                              TableColumn.SqlType.INTEGER,
                                                              TableColumn.ValueType.LONG);
    public static final TableColumn endSequenceNumber = new TableColumn("EndSequenceNumber",
                                                               TableColumn.SqlType.INTEGER,
                                                               TableColumn.ValueType.LONG);
    public static final TableColumn startSequenceNumber = new TableColumn("StartSequenceNumber",
                                                               TableColumn.SqlType.INTEGER,
                                                               TableColumn.ValueType.LONG);
}
