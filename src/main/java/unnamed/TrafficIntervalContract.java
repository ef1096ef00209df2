/*
 * Defines the columns, schema object and content-provider addresses for the TrafficInterval table.
 * Each column constant pairs a column name with a SQL storage type and a value type. ALL_FIELDS
 * lists the inherited ID column followed by the eighteen columns declared here, in declaration
 * order. TABLE and the URI helpers give callers the schema and the addresses used to reach the
 * table through ZennoVexDataProvider.
 */
package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.ZennoVexDataProvider;

import java.util.ArrayList;

public class TrafficIntervalContract implements IdColumns {

    /**
     * The session and time columns use RAW_INTEGER storage with long values, while the uid and
     * counter set use INTEGER with int values.
     */
    public static final TableColumn SESSION_ID =
            new TableColumn("SessionId", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn SAMPLE_TIME =
            new TableColumn("SampleTime", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn PROCESS_UID =
            new TableColumn("ProcessUid", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn PACKAGE_NAME =
            new TableColumn("PackageName", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
    public static final TableColumn NETWORK_INTERFACE =
            new TableColumn("NetworkInterface", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
    public static final TableColumn COUNTER_SET =
            new TableColumn("CounterSet", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    /**
     * Every delta counter, for both bytes and packets, is stored as a long, so totals are not
     * limited to 32 bits.
     */
    public static final TableColumn TOTAL_RX_DELTA_BYTES =
            new TableColumn("TotalRxDeltaBytes", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn TOTAL_RX_DELTA_PACKETS =
            new TableColumn("TotalRxDeltaPackets", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn TCP_RX_DELTA_BYTES =
            new TableColumn("TcpRxDeltaBytes", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn TCP_RX_DELTA_PACKETS =
            new TableColumn("TcpRxDeltaPackets", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn UDP_RX_DELTA_BYTES =
            new TableColumn("UdpRxDeltaBytes", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn UDP_RX_DELTA_PACKETS =
            new TableColumn("UdpRxDeltaPackets", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn TOTAL_TX_DELTA_BYTES =
            new TableColumn("TotalTxDeltaBytes", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn TOTAL_TX_DELTA_PACKETS =
            new TableColumn("TotalTxDeltaPackets", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn TCP_TX_DELTA_BYTES =
            new TableColumn("TcpTxDeltaBytes", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn TCP_TX_DELTA_PACKETS =
            new TableColumn("TcpTxDeltaPackets", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn UDP_TX_DELTA_BYTES =
            new TableColumn("UdpTxDeltaBytes", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn UDP_TX_DELTA_PACKETS =
            new TableColumn("UdpTxDeltaPackets", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);

    /**
     * Static fields and blocks run top to bottom, so every column constant above is already
     * assigned when this block adds it. The list is package-private and can be modified.
     */
    static final ArrayList<TableColumn>
            ALL_FIELDS = new ArrayList<TableColumn>();
    static {

        // ID comes from IdColumns and is placed first, ahead of the table's own columns.
        ALL_FIELDS.add(ID);
        ALL_FIELDS.add(SESSION_ID);
        ALL_FIELDS.add(SAMPLE_TIME);
        ALL_FIELDS.add(PROCESS_UID);
        ALL_FIELDS.add(PACKAGE_NAME);
        ALL_FIELDS.add(NETWORK_INTERFACE);
        ALL_FIELDS.add(COUNTER_SET);
        ALL_FIELDS.add(TOTAL_RX_DELTA_BYTES);
        ALL_FIELDS.add(TOTAL_RX_DELTA_PACKETS);
        ALL_FIELDS.add(TCP_RX_DELTA_BYTES);
        ALL_FIELDS.add(TCP_RX_DELTA_PACKETS);
        ALL_FIELDS.add(UDP_RX_DELTA_BYTES);
        ALL_FIELDS.add(UDP_RX_DELTA_PACKETS);
        ALL_FIELDS.add(TOTAL_TX_DELTA_BYTES);
        ALL_FIELDS.add(TOTAL_TX_DELTA_PACKETS);
        ALL_FIELDS.add(TCP_TX_DELTA_BYTES);
        ALL_FIELDS.add(TCP_TX_DELTA_PACKETS);
        ALL_FIELDS.add(UDP_TX_DELTA_BYTES);
        ALL_FIELDS.add(UDP_TX_DELTA_PACKETS);
    }

    /**
     * Initialized after ALL_FIELDS has been filled, because static initialization runs in textual
     * order.
     */
    public static final TableSchema TABLE = new TrafficIntervalConfig();

    /**
     * Returns the same fixed name as getRawTableName.
     */
    public static String getTableName() {
        return getRawTableName();
    }

    public static TableSchema getTable() {
        return TABLE;
    }

    /**
     * The provider's authority with ".TrafficInterval" appended; for example, "a.b" becomes
     * "a.b.TrafficInterval".
     */
    public static String getContentAuthority() {
        return ZennoVexDataProvider.getAuthority() + ".TrafficInterval";
    }

    public static Uri getContentUri() {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority()
                + "/" + getTableName());
    }

    public static String getRawTableName() { return "TrafficInterval"; }
}
