/*
 * Models one traffic counters reading as a JsonRecord. Setters store the network interface name,
 * the counter set, and byte and packet deltas, split into total, TCP and UDP and into receive and
 * transmit, each under a short key in values2. fromCursor builds an instance from a cursor's
 * current row, copying each non-null column through the matching setter. The freeze, deflate and
 * idIncluded flags are passed to JsonRecord, and idIncluded decides whether the key nid is
 * supplied.
 */
package unnamed;

import android.database.Cursor;

/**
 * Represents a data traffic counters reading.
 */

public class TrafficCounters extends JsonRecord implements TestNameHolder
{
    protected TrafficCounters()
    {
        // Equivalent to passing false for all three flags.
        this(false, false, false);
    }

    protected TrafficCounters(final boolean freeze, final boolean deflate, final boolean idIncluded)
    {
        // Without idIncluded, null is passed in place of the key name.
        super(freeze, deflate, idIncluded ? "nid" : null);
    }

    @Override
    protected void buildFields()
    {
        // Differs from initFields only in the arguments given to putValues for testNames: an empty
        // string and false here, null and true there.
        putValues(testNames, "", false);
    }

    @Override
    protected void initFields()
    {
        putValues(testNames, null, true);
    }

    /**
     * Instantiates a <code>TrafficCounters</code> object.
     *
     * <p>
     * It will be crafted from the cursor's current row.
     *
     * @param cursor a cursor to read <code>TrafficCounters</code> from.
     * @return the object built from the current row.
     */
    public static TrafficCounters fromCursor(final Cursor cursor)
    {
        // Uses all-false flags, giving the same object as the four-argument form called with
        // false, false, false.
        return fromCursor(cursor, false, false, false);
    }

    public void setCounterSet(final int counterSet)
    {
        // Each setter writes its argument to values2 under a distinct key, so the public names and
        // the stored keys differ.
        values2.put("kcs", counterSet);
    }

    public void setNetworkInterface(final String oinkNetworkInterface)
    {
        values2.put("ifc", oinkNetworkInterface);
    }

    public void setTotalRxDeltaBytes(final long oinkTotalRx)
    {
        values2.put("trd", oinkTotalRx);
    }

    public void setTotalRxDeltaPackets(final long oinkTotalRxPackets)
    {
        values2.put("trdp", oinkTotalRxPackets);
    }

    public void setTotalTxDeltaBytes(final long oinkTotalTx)
    {
        values2.put("ttd", oinkTotalTx);
    }

    public void setTotalTxDeltaPackets(final long oinkTotalTxPackets)
    {
        values2.put("ttdp", oinkTotalTxPackets);
    }

    public void setTcpRxDeltaBytes(final long oinkTcpRx)
    {
        values2.put("rdt", oinkTcpRx);
    }

    public void setTcpTxDeltaBytes(final long oinkTcpTx)
    {
        values2.put("tdt", oinkTcpTx);
    }

    public void setTcpRxDeltaPackets(final long oinkTcpRxPackets)
    {
        values2.put("rdtp", oinkTcpRxPackets);
    }

    public void setTcpTxDeltaPackets(final long oinkTcpTxPackets)
    {
        values2.put("tdtp", oinkTcpTxPackets);
    }

    public void setUdpRxDeltaBytes(final long oinkUdpRx)
    {
        values2.put("rdu", oinkUdpRx);
    }

    public void setUdpTxDeltaBytes(final long oinkUdpTx)
    {
        values2.put("tdu", oinkUdpTx);
    }

    public void setUdpRxDeltaPackets(final long oinkUdpRxPackets)
    {
        values2.put("rdup", oinkUdpRxPackets);
    }

    public void setUdpTxDeltaPackets(final long oinkUdpTxPackets)
    {
        values2.put("tdup", oinkUdpTxPackets);
    }

    /**
     * Create a <code>TrafficCounters</code> object.
     *
     * <p>
     * It will be crafted from the cursor's current row.
     *
     * @param cursor a cursor to read <code>TrafficCounters</code> from.
     * @return a new <code>TrafficCounters</code> object.
     */
    public static TrafficCounters fromCursor(
            final Cursor cursor,
            final boolean freeze,
            final boolean deflate,
            final boolean idIncluded)
    {
        // Both branches produce the same flags when all three are false, because the no-argument
        // constructor passes false for each.
        final TrafficCounters counters = freeze || deflate || idIncluded
                ? new TrafficCounters(freeze, deflate, idIncluded)
                : new TrafficCounters();

        // A null cursor yields an object with no counter values set.
        if (cursor == null) {
            return counters;
        }

        // index is reassigned before each test, so every column lookup is independent, and a
        // column holding SQL NULL leaves its key unset rather than storing a default.
        Integer index;
        if (!cursor.isNull(index = cursor.getColumnIndex("NetworkInterface")))
                counters.setNetworkInterface(cursor.getString(index));

        if (!cursor.isNull(index = cursor.getColumnIndex("CounterSet")))
            counters.setCounterSet(cursor.getInt(index));

        if (!cursor.isNull(index = cursor.getColumnIndex("TotalRxDeltaBytes")))
            counters.setTotalRxDeltaBytes(cursor.getLong(index));

        if (!cursor.isNull(index = cursor.getColumnIndex("TotalRxDeltaPackets")))
            counters.setTotalRxDeltaPackets(cursor.getLong(index));

        if (!cursor.isNull(index = cursor.getColumnIndex("TcpRxDeltaBytes")))
            counters.setTcpRxDeltaBytes(cursor.getLong(index));

        if (!cursor.isNull(index = cursor.getColumnIndex("TcpRxDeltaPackets")))
            counters.setTcpRxDeltaPackets(cursor.getLong(index));

        if (!cursor.isNull(index = cursor.getColumnIndex("UdpRxDeltaBytes")))
            counters.setUdpRxDeltaBytes(cursor.getLong(index));

        if (!cursor.isNull(index = cursor.getColumnIndex("UdpRxDeltaPackets")))
            counters.setUdpRxDeltaPackets(cursor.getLong(index));

        // Transmit columns are read after all receive columns; the order has no effect because
        // each one writes a different key.
        if (!cursor.isNull(index = cursor.getColumnIndex("TotalTxDeltaBytes")))
            counters.setTotalTxDeltaBytes(cursor.getLong(index));

        if (!cursor.isNull(index = cursor.getColumnIndex("TotalTxDeltaPackets")))
            counters.setTotalTxDeltaPackets(cursor.getLong(index));

        if (!cursor.isNull(index = cursor.getColumnIndex("TcpTxDeltaBytes")))
            counters.setTcpTxDeltaBytes(cursor.getLong(index));

        if (!cursor.isNull(index = cursor.getColumnIndex("TcpTxDeltaPackets")))
            counters.setTcpTxDeltaPackets(cursor.getLong(index));

        if (!cursor.isNull(index = cursor.getColumnIndex("UdpTxDeltaBytes")))
            counters.setUdpTxDeltaBytes(cursor.getLong(index));

        if (!cursor.isNull(index = cursor.getColumnIndex("UdpTxDeltaPackets")))
            counters.setUdpTxDeltaPackets(cursor.getLong(index));

        // For a row with NetworkInterface set and every other column NULL, only the interface
        // value is stored.
        return counters;
    }
}
