/*
 * A JSON-backed record that stores a sample time under "t", a zone offset under "zo" and a sample
 * count under "sc". Instances come from the nested Factory, which turns an options bit mask into
 * the three constructor flags. The scrambled flag decides whether "time" or null is passed to the
 * parent.
 */
package unnamed;

import java.util.TimeZone;

public class TimedSample extends JsonRecord implements ListHolder
{
    protected TimedSample()
    {
        this(false, false, false);
    }

    public static int getZoneOffset(long time)
    {
        // Stays -1 if the time zone lookup throws NullPointerException, so callers get -1 instead
        // of an exception.
        int zo = -1;
        try
        {
            zo = TimeZone.getDefault().getOffset(time);
        }
        catch (final NullPointerException x)
        {
            x.printStackTrace();
        }
        return zo;
    }

    public void setTime(long time)
    {
        values2.put("t", time);
    }

    public void setZoneOffset(int offset)
    {
        values2.put("zo", offset);
    }

    public void setSampleCount(long count) { values2.put("sc", count); }

    /** Invoked from the Factory. */
    protected TimedSample(boolean isOwned, boolean isTracked, boolean isScrambled)
    {
        super(isOwned, isTracked, isScrambled ? "time" : null);
    }

    @Override
    protected void initFields()
    {
        putValues(defaultList, null, true);
    }

    @Override
    protected void buildFields()
    {
        putValues(defaultList, "", false);
    }

    public static class Factory implements Provider<TimedSample>
    {
        @Override
        public TimedSample get()
        {
            return new TimedSample();
        }

        @Override
        public TimedSample getAt(int options)
        {
            // Bit 0 sets isOwned, bit 1 isTracked and bit 2 isScrambled; for example, options 5
            // gives true, false, true.
            return new TimedSample((options & 0x01) > 0, //
                    (options & 0x02) > 0, //
                    (options & 0x04) > 0);
        }
    }
}
