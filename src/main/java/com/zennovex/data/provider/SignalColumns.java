/*
 * Adds an INTEGER SignalId, read as a long, to the event columns; StateColumns and
 * SignalStrengthColumns extend this interface.
 */
package com.zennovex.data.provider;

import unnamed.TableColumn;

public interface SignalColumns extends EventColumns
{
    public static final TableColumn signalId = new TableColumn("SignalId",
                                                               TableColumn.SqlType.INTEGER,
                                                               TableColumn.ValueType.LONG);
}
