/*
 * Adds a TEXT NetworkState column and an INTEGER ConnectionState column to SignalColumns. A type
 * implementing StateColumns therefore also carries SignalId, the event columns and the shared
 * columns.
 */
package com.zennovex.data.provider;

import unnamed.TableColumn;

/**
 * Columns for state table
 */
public interface StateColumns extends SignalColumns
{
    public static final TableColumn networkState = new TableColumn("NetworkState",
                                                                   TableColumn.SqlType.TEXT,
                                                                   TableColumn.ValueType.STRING);
    public static final TableColumn connectionState = new TableColumn("ConnectionState",
                                                                      TableColumn.SqlType.INTEGER,
                                                                      TableColumn.ValueType.INTEGER);
}
