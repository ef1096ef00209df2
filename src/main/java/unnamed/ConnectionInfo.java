/*
 * Holds connection metrics as short keyed entries in the inherited values2 map, filled either
 * through the setters or from a database row by fromCursor. Factory.getAt decodes a bit-flag
 * format into the three constructor flags, and the third flag selects the "dcc" tag passed to
 * JsonRecord. initFields and buildFields both hand the MetricKeys.KEYS list to putValues,
 * differing only in the default value and flag they pass.
 */
package unnamed;

import android.database.Cursor;

public class ConnectionInfo extends JsonRecord implements MetricKeys {

    public static class Factory implements Provider<ConnectionInfo> {
        @Override
        public ConnectionInfo get() {
            return new ConnectionInfo();
        }

        @Override
        public ConnectionInfo getAt(int format) {
            // Bit 1 sets dontReport, bit 2 sets instance and bit 4 sets darkMode; for example,
            // format 5 gives (true, false, true).
            return new ConnectionInfo((format & 1) > 0, (format & 2) > 0, (format & 4) > 0);
        }
    }

    protected ConnectionInfo() {
        this(false, false, false);
    }

    public static ConnectionInfo fromCursor(Cursor c, String prefix) {
        return fromCursor(c, prefix, false, false, false);
    }

    public void setDataConnectionState(int state) {
        values2.put("dcs", state);
    }

    public void setDataRoaming(boolean roaming) {
        values2.put("rm", roaming);
    }

    @Override
    protected void initFields() {
        putValues(MetricKeys.KEYS, null, true);
    }

    public void setNetworkState(String state) {
        values2.put("nst", state);
    }

    public void setConnectionReason(String reason) {
        values2.put("rea", reason);
    }

    protected ConnectionInfo(boolean dontReport, boolean instance, boolean darkMode) {
        super(dontReport, instance, darkMode ? "dcc" : null);
    }

    public static ConnectionInfo fromCursor(Cursor c, String prefix, boolean dontReport, boolean instance,
            boolean darkMode) {
        // When every flag is false the no-argument constructor is used. It delegates to the same
        // three-flag constructor with all flags false, so both branches build equivalent objects.
        boolean hasNonDefaultFormat = dontReport || instance || darkMode;

        ConnectionInfo info = hasNonDefaultFormat
                ? new ConnectionInfo(dontReport, instance, darkMode)
                : new ConnectionInfo();

        // A null cursor yields a record with none of the connection setters applied.
        if (c == null) {
            return info;
        }

        // A null prefix reads the bare column names, such as "ConnectionState".
        final String p = prefix != null ? prefix : "";

        final int dcsCol = c.getColumnIndex(p + "ConnectionState");
        // Each column is copied only when non-null, so absent values stay unset rather than
        // defaulted.
        if (!c.isNull(dcsCol)) {
            info.setDataConnectionState(c.getInt(dcsCol));
        }

        final int startCol = c.getColumnIndex(p + "ConnectionConnected");
        if (!c.isNull(startCol)) {
            // Boolean columns are stored as integers; only 1 maps to true, and any other value
            // maps to false.
            info.setConnectionConnected(c.getInt(startCol) == 1);
        }

        final int endCol = c.getColumnIndex(p + "ConnectionReason");
        if (!c.isNull(endCol)) {
            info.setConnectionReason(c.getString(endCol));
        }

        final int duringCol = c.getColumnIndex(p + "DataRoaming");
        if (!c.isNull(duringCol)) {
            info.setDataRoaming(c.getInt(duringCol) == 1);
        }

        final int failoverCol = c.getColumnIndex(p + "Failover");
        if (!c.isNull(failoverCol)) {
            info.setFailover(c.getInt(failoverCol) == 1);
        }

        final int stateCol = c.getColumnIndex(p + "NetworkState");
        if (!c.isNull(stateCol)) {
            info.setNetworkState(c.getString(stateCol));
        }

        return info;
    }

    public void setConnectionConnected(boolean connected) {
        values2.put("cnc", connected);
    }

    @Override
    protected void buildFields() {
        putValues(MetricKeys.KEYS, "", false);
    }

    public void setFailover(boolean failover) {
        values2.put("cif", failover);
    }
}
