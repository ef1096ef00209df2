/*
 * Declares three TEXT columns, read as strings, for the connection types, connection subtypes and
 * NR states used. The interface extends no other interface, so implementers get only these three
 * columns from it.
 */
package com.zennovex.data.provider;

import unnamed.TableColumn;

public interface UsageColumns
{
    public static final TableColumn connectionTypesUsed = new TableColumn("ConnectionTypesUsed",
                                                                          TableColumn.SqlType.TEXT,
                                                                          TableColumn.ValueType.STRING);
    public static final TableColumn connectionSubtypesUsed = new TableColumn("ConnectionSubtypesUsed",
                                                                             TableColumn.SqlType.TEXT,
                                                                             TableColumn.ValueType.STRING);
    public static final TableColumn nrStatesUsed = new TableColumn("NrStatesUsed",
                                                                   TableColumn.SqlType.TEXT,
                                                                   TableColumn.ValueType.STRING);
}
