/*
 * Holds a single shared Count column, an INTEGER read as an int, for any type that implements this
 * interface.
 */
package com.zennovex.data.provider;

import unnamed.TableColumn;

public interface CountColumns
{
    public static final TableColumn count = new TableColumn("Count",
                                                                 TableColumn.SqlType.INTEGER,
                                                                 TableColumn.ValueType.INTEGER);
}
