package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.CountColumns;
import com.zennovex.data.provider.EventColumns;
import com.zennovex.data.provider.ZennoVexDataProvider;
import com.zennovex.data.provider.SignalColumns;
import com.zennovex.data.provider.StateColumns;

import java.util.ArrayList;

/**
 * Column and URI definitions for the Wifi table; all members are static.
 */
public class WifiTable implements StateColumns, CountColumns {

    public static final TableColumn ssidColumn;
    public static final TableColumn rssiColumn;
    public static final TableColumn rssiLevelColumn;
    public static final TableColumn bssidColumn;
    public static final TableColumn frequencyColumn;
    public static final TableColumn linkSpeedColumn;
    public static final TableColumn networkIdColumn;
    public static final TableColumn supplicantStateColumn;
    public static final TableColumn wifiStateColumn;

    static final ArrayList<TableColumn> columns;

    public static final TableSchema schema;

    static {
        // Each column pairs an SQL type with a value type: TEXT with STRING, INTEGER with INTEGER.
        ssidColumn = new TableColumn("Ssid", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
        rssiColumn = new TableColumn("Rssi", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
        rssiLevelColumn = new TableColumn("RssiLevel", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
        bssidColumn = new TableColumn("Bssid", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
        frequencyColumn = new TableColumn("Frequency", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
        linkSpeedColumn = new TableColumn("LinkSpeed", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
        networkIdColumn = new TableColumn("NetworkId", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
        supplicantStateColumn = new TableColumn("SupplicantState", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
        wifiStateColumn = new TableColumn("WifiState", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
        columns = new ArrayList<TableColumn>();
        // The schema is created before columns is filled; anything its construction reads from
        // columns is still empty.
        schema = new WifiDatabaseUpgrade();
        // The list order is fixed: id and shared columns first, then Wifi-specific ones, then
        // state columns. Inserting or reordering shifts every later entry for code that reads by
        // index.
        columns.add(IdColumns.ID);
        columns.add(CommonColumns.sampleTime);
        columns.add(CommonColumns.sequenceId);
        columns.add(EventColumns.eventType);
        columns.add(EventColumns.eventSource);
        columns.add(CommonColumns.status);
        columns.add(CommonColumns.systemTime);
        columns.add(CommonColumns.timeZoneOffset);
        columns.add(CountColumns.count);
        columns.add(SignalColumns.signalId);
        columns.add(WifiTable.ssidColumn);
        columns.add(WifiTable.rssiColumn);
        columns.add(WifiTable.rssiLevelColumn);
        columns.add(WifiTable.bssidColumn);
        columns.add(WifiTable.frequencyColumn);
        columns.add(WifiTable.linkSpeedColumn);
        columns.add(WifiTable.networkIdColumn);
        columns.add(WifiTable.supplicantStateColumn);
        columns.add(WifiTable.wifiStateColumn);
        columns.add(StateColumns.networkState);
        columns.add(StateColumns.connectionState);
    }

    public static String getNetworkPath() {
        // Yields "network/Wifi"; getContentUri builds on it.
        return "network/" + WifiTable.getTableSuffix();
    }

    public static TableSchema getSchema() {
        return schema;
    }

    public static String getTableName() {
        // Appends "Wifi" with no separator, so authority "a.b" gives "a.bWifi".
        return ZennoVexDataProvider.getAuthority() + "Wifi";
    }

    public static Uri getContentUri() {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + WifiTable.getNetworkPath());
    }

    public static String getTableSuffix() {
        return "Wifi";
    }
}
