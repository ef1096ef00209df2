/*
 * Describes the TrafficSnapshot table exposed through the data provider: its column definitions,
 * its plain and authority-qualified names, its content URI and its schema mapper. The static
 * initialiser fills the column list in order, starting with the id column from IdColumns, and then
 * builds the mapper. Session id, times and byte counters are raw integer columns read as longs,
 * while connection type and subtype are plain integer columns read as ints.
 */
package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.ZennoVexDataProvider;

import java.util.ArrayList;

public class TrafficSnapshotContract
        implements IdColumns
{
    public static final TableColumn sessionId = new TableColumn("SessionId", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn sampleTime = new TableColumn("SampleTime", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn timeDelta = new TableColumn("TimeDelta", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn totalRxBytes = new TableColumn("TotalRxBytes", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn mobileRxBytes = new TableColumn("MobileRxBytes", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn totalTxBytes = new TableColumn("TotalTxBytes", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn mobileTxBytes = new TableColumn("MobileTxBytes", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);

    public static final TableColumn connectionType = new TableColumn("ConnectionType", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn connectionSubtype = new TableColumn("ConnectionSubtype", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * List order follows the add calls in the static block, with the id column first.
     */
    static final ArrayList<TableColumn> columns = new ArrayList<>();
    public static final TableSchema mapper;

    public static String getTableName()
    {
        // Returns the name without the authority prefix, which is the form used in the content URI
        // path.
        return getSimpleTableName();
    }

    public static TableSchema getMapper()
    {
        return mapper;
    }

    public static String getFullTableName()
    {
        // Prefixes the provider authority with a dot, as in "<authority>.TrafficSnapshot".
        return ZennoVexDataProvider.getAuthority() + ".TrafficSnapshot";
    }

    public static Uri getContentUri()
    {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getTableName());
    }

    public static String getSimpleTableName()
    {
        return "TrafficSnapshot";
    }

    static
    {
        columns.add(IdColumns.ID);
        columns.add(sessionId);
        columns.add(sampleTime);
        columns.add(timeDelta);
        columns.add(totalRxBytes);
        columns.add(mobileRxBytes);
        columns.add(totalTxBytes);
        columns.add(mobileTxBytes);
        columns.add(connectionType);
        columns.add(connectionSubtype);
        // The mapper is assigned last, after the column list holds every column.
        mapper = new TrafficSnapshotTable();
    }
}
