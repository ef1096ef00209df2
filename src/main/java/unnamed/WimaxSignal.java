/*
 * A JsonRecord that holds one WiMAX signal reading, stored under "rssi" and "ssl" in values2.
 * fromCursor reads the prefixed WimaxRssi column. The nested factory decodes FlagBuilder-style
 * bits into the three constructor options.
 */
package unnamed;

import android.database.Cursor;

public class WimaxSignal extends JsonRecord implements SampleFieldRegistry {

    protected WimaxSignal() {
        this(false, false, false);
    }

    protected WimaxSignal(boolean withValueList, boolean withSubFields, boolean noNulls) {
        // Only the noNulls option passes "wmax" to the superclass. Otherwise the superclass gets
        // null.
        super(withValueList, withSubFields, noNulls ? "wmax" : null);
    }

    public static WimaxSignal fromCursor(Cursor cursor, String prefix) {
        return fromCursor(cursor, prefix, false, false, false);
    }

    public static WimaxSignal fromCursor(Cursor cursor, String prefix, boolean withValueList, boolean withSubFields, boolean noNulls) {
        WimaxSignal signal;

        // With every option false this is the same as the no-argument constructor.
        if (withValueList || withSubFields || noNulls) {
            signal = new WimaxSignal(withValueList, withSubFields, noNulls);
        } else {
            signal = new WimaxSignal();
        }

        if (cursor == null) {
            return signal;
        }

        // A null prefix counts as empty. For example, prefix "s_" reads column "s_WimaxRssi". RSSI
        // is set only when that cell is not null.
        int rssiColIdx = cursor.getColumnIndex((prefix == null ? "" : prefix) + "WimaxRssi");
        if (!cursor.isNull(rssiColIdx)) {
            signal.setRssi(cursor.getInt(rssiColIdx));
        }

        return signal;
    }

    public void setRssi(int rssi) {
        values2.put("rssi", rssi);
    }

    public void setSsl(int ssl) {
        values2.put("ssl", ssl);
    }


    @Override
    protected void initFields() {
        putValues(fieldNames, null, true);
    }

    @Override
    protected void buildFields() {
        putValues(fieldNames, "", false);
    }

    public static class WimaxSignalFactory implements Provider<WimaxSignal> {

        @Override
        public WimaxSignal get() {
            return new WimaxSignal();
        }

        @Override
        public WimaxSignal getAt(int flags) {
            // Bit 1 selects the value list, bit 2 sub-fields and bit 4 noNulls. For example, flags
            // 6 gives (false, true, true).
            return new WimaxSignal(
                    ((flags & 1) > 0),
                    ((flags & 2) > 0),
                    ((flags & 4) > 0));
        }
    }
}
