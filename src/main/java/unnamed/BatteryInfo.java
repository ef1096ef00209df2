package unnamed;

/**
 * Battery readings stored in values2 under short keys, with an optional "bat" label on the base
 * record.
 */
public class BatteryInfo extends JsonRecord implements StringListHolder
{
    /** Default Constructor. */
    protected BatteryInfo()
    {
        // All flags are false, so this record gets no "bat" label; it matches Factory.getAt(0).
        this(false, false, false);
    }

    /**
     * Stores the present state under {@code "prs"}.
     *
     * @param isPresent is the present state.
     */
    public void setPresent(boolean isPresent)
    {
        values2.put("prs", isPresent);
    }

    /**
     * Stores the health under {@code "hlt"}.
     *
     * @param health the current {@link Integer} health.
     */
    public void setHealth(int health)
    {
        values2.put("hlt", health);
    }

    /**
     * Stores the level under {@code "lvl"}.
     *
     * @param level the current {@link Integer} level.
     */
    public void setLevel(int level)
    {
        values2.put("lvl", level);
    }

    /**
     * Stores the plugged source under {@code "ps"}.
     *
     * @param plugged the plugged source of the battery.
     */
    public void setPlugged(int plugged)
    {
        values2.put("ps", plugged);
    }

    /**
     * Stores the technology under {@code "tech"}.
     *
     * @param technology the battery technology description as a {@link String}.
     */
    public void setTechnology(String technology)
    {
        values2.put("tech", technology);
    }

    /**
     * Stores the temperature under {@code "tmp"}.
     *
     * @param temperature the current battery temperature.
     */
    public void setTemperature(int temperature)
    {
        values2.put("tmp", temperature);
    }

    /**
     * Stores the voltage under {@code "vlt"}.
     *
     * @param voltage the battery voltage.
     */
    public void setVoltage(int voltage)
    {
        values2.put("vlt", voltage);
    }

    /**
     * Stores the status under {@code "bsts"}.
     *
     * @param status The {@link Integer} battery status.
     */
    public void setBatteryStatus(int status)
    {
        values2.put("bsts", status);
    }

    /**
     * Stores the scale under {@code "scl"}.
     *
     * @param scale Maximum value.
     */
    public void setScale(int scale)
    {
        values2.put("scl", scale);
    }

    /**
     * Initializer constructor.
     *
     * @param autoBuild    Passed to the base record.
     * @param isDeferInit  Passed to the base record.
     * @param hasHeaders   Whether the base record gets the {@code "bat"} label.
     */
    protected BatteryInfo(boolean autoBuild, boolean isDeferInit, boolean hasHeaders)
    {
        // The label is passed only when hasHeaders is set; otherwise the base record gets null.
        super(autoBuild, isDeferInit, hasHeaders ? "bat" : null);
    }

    @Override protected void buildFields()
    {
        // Differs from initFields only in the arguments given to putValues: an empty string and
        // false here, null and true there.
        putValues(values, "", false);
    }

    @Override protected void initFields()
    {
        putValues(values, null, true);
    }

    public static class Factory implements Provider<BatteryInfo>
    {
        @Override public BatteryInfo get()
        {
            return new BatteryInfo();
        }

        @Override public BatteryInfo getAt(int configFlags)
        {
            // Bit 1 sets autoBuild, bit 2 sets isDeferInit, bit 4 sets hasHeaders. For example, 5
            // gives autoBuild and the "bat" label without deferred init.
            return new BatteryInfo((configFlags & 1) > 0, (configFlags & 2) > 0, (configFlags & 4) > 0);
        }
    }
}
