/*
 * Stores start time, latency, byte totals and packet timing values under short keys in the
 * inherited values2 store. The nested factory builds instances whose init, build and name options
 * come from bit flags.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;

public class TransferSample extends JsonRecord implements SignalFieldConstants
{
    public void setPacketTimings(List<? extends NetworkKeys> keys)
    {

        JSONArray jsonArray = JsonUtils.toJsonArray(keys);

        if (jsonArray != null)
        {

            // Written only when the conversion yields an array; otherwise this call sets no ptd
            // key.
            values2.put("ptd", jsonArray);

        }

    }

    public void setStartTime(long time)
    {
        values2.put("spt", time);
    }

    public void setTotalLatency(long ms)
    {
        values2.put("tl", ms);
    }

    public void setMaxRxBytes(long maxRxBytes)
    {
        values2.put("mrb", maxRxBytes);
    }

    public void setMaxTxBytes(long maxTxBytes)
    {
        values2.put("mtb", maxTxBytes);
    }

    public void setTotalRxBytes(long totalRxBytes)
    {
        values2.put("trb", totalRxBytes);
    }

    public void setTotalTxBytes(long totalTxBytes)
    {
        values2.put("ttb", totalTxBytes);
    }

    public static class TransferSampleFactory implements Provider<TransferSample>
    {
        @Override
        public TransferSample get()
        {
            return new TransferSample();
        }

        @Override
        public TransferSample getAt(int flags)
        {
            // Bit 1 selects init, bit 2 build and bit 4 the name; flags 5 gives init true, build
            // false and name trfd.
            return new TransferSample((flags & 1) > 0, (flags & 2) > 0, (flags & 4) > 0);
        }
    }

    @Override
    protected void initFields()
    {
        // Differs from buildFields only in its arguments: null and true here, an empty string and
        // false there, both over signalFields.
        putValues(signalFields, null, true);
    }

    @Override
    protected void buildFields()
    {
        putValues(signalFields, "", false);
    }

    protected TransferSample(boolean init, boolean build, boolean name)
    {
        super(init, build, name ? "trfd" : null);
    }

    protected TransferSample()
    {
        this(false, false, false);
    }
}
