package unnamed;

import android.database.Cursor;

/**
 * Wi-Fi state under short keys: SSID, RSSI and its level.
 */
public class WifiStatsRecord extends JsonRecord implements ListConstants2 {
    protected WifiStatsRecord() {
        this(false, false);
    }

    protected WifiStatsRecord(boolean autoBuild, boolean initFields) {
        super(autoBuild, initFields, null);
    }

    /**
     * Reads the Wi-Fi table columns, each name after the prefix; a null prefix means none. A null
     * value leaves its key unset.
     */
    public static WifiStatsRecord fromCursor(Cursor cursor, String prefix) {
        WifiStatsRecord result = new WifiStatsRecord();
        if (cursor == null) return result;
        if (prefix == null) prefix = "";
        int columnIndex = cursor.getColumnIndex(prefix + WifiTable.ssidColumn);
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            result.setSsid(cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(prefix + WifiTable.rssiColumn);
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            result.setRssi(cursor.getInt(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(prefix + WifiTable.rssiLevelColumn);
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            result.setRssiLevel(cursor.getInt(columnIndex));
        }
        return result;
    }

    public void setSsid(String ssid) {
        values2.put("ssid", ssid);
    }

    public void setRssi(int rssi) {
        values2.put("rssi", rssi);
    }

    public void setRssiLevel(int level) {
        values2.put("ssl", level);
    }

    @Override
    protected void initFields() {
        putValues(ListConstants2.items, null, true);
    }

    @Override
    protected void buildFields() {
        putValues(ListConstants2.items, "", false);
    }

    public static class WifiStatsRecordFactory implements Provider<WifiStatsRecord> {
        @Override
        public WifiStatsRecord get() {
            return new WifiStatsRecord();
        }

        @Override
        public WifiStatsRecord getAt(int flags) {
            return new WifiStatsRecord((flags & 1) > 0, (flags & 2) > 0);
        }
    }
}
