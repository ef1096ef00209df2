/*
 * Provides two columns, a TEXT HostAddr and an INTEGER HostPortNum read as an int. The interface
 * extends no other interface, so implementers get only these two columns.
 */
package com.zennovex.data.provider;

import unnamed.TableColumn;

public interface HostColumns
{
    public static final TableColumn hostAddr = new TableColumn("HostAddr",
                                                               TableColumn.SqlType.TEXT,
                                                               TableColumn.ValueType.STRING);
    public static final TableColumn hostPortNum = new TableColumn("HostPortNum",
                                                                  TableColumn.SqlType.INTEGER,
                                                                  TableColumn.ValueType.INTEGER);
}
