/*
 * Declares the typed columns of a test history table, each pairing an SQL storage type with the
 * value type used for conversion. The columns are gathered in declaration order into one list that
 * starts with the id column. A second static block then creates the shared TestHistoryTable
 * schema. Static initializers run in textual order, so that block runs after the list is complete.
 */
package unnamed;

import unnamed.TableColumn.SqlType;
import unnamed.TableColumn.ValueType;

import java.util.ArrayList;

public class CellTestColumns implements IdColumns
{
    public static final TableColumn testTypeColumn    = new TableColumn("TestType", SqlType.INTEGER, ValueType.INTEGER);
    public static final TableColumn startTimeColumn   = new TableColumn("StartTime", SqlType.INTEGER, ValueType.LONG);
    public static final TableColumn testStatusColumn  = new TableColumn("TestStatus", SqlType.INTEGER, ValueType.INTEGER);

    public static final TableColumn dataSpeedTechColumn = new TableColumn("DataSpeedTech", SqlType.INTEGER, ValueType.INTEGER);
    /**
     * Speeds are stored as REAL and read as FLOAT, while the byte counts below use INTEGER storage
     * with LONG values so totals beyond the int range fit.
     */
    public static final TableColumn dataSpeedAvgColumn  = new TableColumn("DataSpeedAvg", SqlType.REAL, ValueType.FLOAT);
    public static final TableColumn dataSpeedMaxColumn  = new TableColumn("DataSpeedMax", SqlType.REAL, ValueType.FLOAT);
    public static final TableColumn dataBytesCellColumn = new TableColumn("DataBytesCell", SqlType.INTEGER, ValueType.LONG);
    public static final TableColumn dataBytesWifiColumn = new TableColumn("DataBytesWIFI", SqlType.INTEGER, ValueType.LONG);

    /**
     * Filled once by the static block below; the order of insertion is the column order.
     */
    static final ArrayList<TableColumn> columns = new ArrayList<>();

    static {
        columns.add(IdColumns.ID);

        columns.add(testTypeColumn);
        columns.add(startTimeColumn);
        columns.add(testStatusColumn);

        columns.add(dataSpeedTechColumn);
        columns.add(dataSpeedAvgColumn);
        columns.add(dataSpeedMaxColumn);

        columns.add(dataBytesCellColumn);
        columns.add(dataBytesWifiColumn);
    }

    /**
     * Assigned in a later static block, so anything TestHistoryTable reads from columns during
     * construction already sees all nine entries.
     */
    public static final TableSchema instance;

    static {
        instance = new TestHistoryTable();
    }

    public static TableSchema getInstance() { return instance; }
}
