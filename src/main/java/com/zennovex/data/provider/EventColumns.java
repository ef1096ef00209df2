/*
 * Adds the EventType and EventSource integer columns on top of CommonColumns. SignalColumns and
 * CoverageContract build on this interface, so they see all the shared columns too.
 */
package com.zennovex.data.provider;

import unnamed.TableColumn;

public interface EventColumns extends CommonColumns
{
    public static final TableColumn eventType = new TableColumn("EventType",
                                                                TableColumn.SqlType.INTEGER,
                                                                TableColumn.ValueType.INTEGER);
    public static final TableColumn eventSource = new TableColumn("EventSource",
                                                                  TableColumn.SqlType.INTEGER,
                                                                  TableColumn.ValueType.INTEGER);
}
