package unnamed;

import android.database.Cursor;

/**
 * One traffic interval row of a process, each value under its column name.
 */
public class SampleInfo extends JsonRecord {
    private static final TableColumn[] COLUMNS = {
            TrafficIntervalContract.PROCESS_UID,
            TrafficIntervalContract.NETWORK_INTERFACE,
            TrafficIntervalContract.COUNTER_SET,
            TrafficIntervalContract.TOTAL_RX_DELTA_BYTES,
            TrafficIntervalContract.TOTAL_RX_DELTA_PACKETS,
            TrafficIntervalContract.TCP_RX_DELTA_BYTES,
            TrafficIntervalContract.TCP_RX_DELTA_PACKETS,
            TrafficIntervalContract.UDP_RX_DELTA_BYTES,
            TrafficIntervalContract.UDP_RX_DELTA_PACKETS,
            TrafficIntervalContract.TOTAL_TX_DELTA_BYTES,
            TrafficIntervalContract.TOTAL_TX_DELTA_PACKETS,
            TrafficIntervalContract.TCP_TX_DELTA_BYTES,
            TrafficIntervalContract.TCP_TX_DELTA_PACKETS,
            TrafficIntervalContract.UDP_TX_DELTA_BYTES,
            TrafficIntervalContract.UDP_TX_DELTA_PACKETS,
    };

    protected SampleInfo() {
        super(false, false, null);
    }

    /**
     * Reads the current row; a null value leaves its key out.
     */
    public static SampleInfo fromCursor(Cursor cursor) {
        SampleInfo info = new SampleInfo();
        for (TableColumn column : COLUMNS) {
            int index = cursor.getColumnIndex(column.toString());
            if (index >= 0 && !cursor.isNull(index)) {
                info.values2.put(column.toString(), column.getValueType() == TableColumn.ValueType.STRING
                        ? cursor.getString(index) : cursor.getLong(index));
            }
        }
        return info;
    }

    @Override
    protected void initFields() {
    }

    @Override
    protected void buildFields() {
    }
}
