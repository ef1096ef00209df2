/*
 * JSON record for a signal message. Each setter puts one value into values2 under a short key, and
 * the time setters build a TimedSample through FlagBuilder and store it under "time". The Factory
 * creates instances from a bit mask whose three low bits become the constructor's flags.
 */
package unnamed;

public class SignalMessage
        extends JsonRecord
        implements EventSink {
    protected SignalMessage() {
        // The default instance sets only the second flag and no header section.
        this(false, true, false);
    }

    @Override
    public void setName(String name) {
        this.values2.put("ver", name);
    }

    @Override
    public void setId(long sequence) {
        this.values2.put("seq", sequence);
    }

    @Override
    public void setCarrier(String carrier) {
        this.values2.put("did", carrier);
    }

    @Override
    public void setNetwork(String network) {
        this.values2.put("msgt", network);
    }

    @Override
    public void setRegion(String region) {
        this.values2.put("ugc", region);
    }

    @Override
    public void setOperator(String operator) {
        this.values2.put("sbt", operator);
    }

    protected SignalMessage(boolean flagOne, boolean flagTwo, boolean withHeader) {
            super(flagOne, flagTwo, withHeader ? "hdr" : null);
    }

    @Override
    public void setPriority(int priority) {
        this.values2.put("v", priority);
    }

    @Override
    protected void buildFields() {
        putValues(pending, "", false);
    }

    @Override
    protected void initFields() {
        putValues(pending, null, true);
    }

    @Override
    public void setTimestamp(long time) {
        setTimeWithDelta(time, 0L);
    }

    public void setTimeWithDelta(long time, long duration) {
        FlagBuilder flagBuilder = FlagBuilder.create();
        // The second flag is always set here, whereas setTimeDetailed takes it from hasDuration.
        flagBuilder.withFlagTwo(true);
        TimedSample timedSample = (TimedSample) flagBuilder.build(new TimedSample.Factory());
        timedSample.setTime(time);
        // Only a positive duration is stored as the sample count, so 0 leaves it unset.
        if (duration > 0L) {
            timedSample.setSampleCount(duration);
        }
        // -1 is the value for which no zone offset is stored.
        int zoneOffset = TimedSample.getZoneOffset(time);
        if (zoneOffset != -1) {
            timedSample.setZoneOffset(zoneOffset);
        }
        setTimeValue(timedSample);
    }

    @Override
    public void setTimestampAndCode(long time, int flagCode) {
        // The flag code is used as the zone offset in milliseconds, with no duration and the
        // second flag off.
        setTimeDetailed(time, 0L, flagCode, false);
    }

    public void setTimeDetailed(long time, long duration, int flagCode, boolean hasDuration) {
        FlagBuilder flagBuilder = FlagBuilder.create();
        flagBuilder.withFlagTwo(hasDuration);
        TimedSample timedSample = (TimedSample) flagBuilder.build(new TimedSample.Factory());
        timedSample.setTime(time);
        if (duration > 0L) {
            timedSample.setSampleCount(duration);
        }
        // Offsets beyond 14 hours are ignored.
        if (Math.abs(flagCode) <= 50400000) {
            timedSample.setZoneOffset(flagCode);
        }
        setTimeValue(timedSample);
    }

    public void setTimeValue(ListHolder time) {
        this.values2.put("time", time);
    }

    public static class Factory
            implements Provider<SignalMessage> {
        @Override
        public SignalMessage get() {
            return new SignalMessage();
        }

        @Override
        public SignalMessage getAt(int flags) {
            // Bit 1 gives flagOne, bit 2 flagTwo and bit 4 withHeader; for example, flags 5 gives
            // flagOne true, flagTwo false and withHeader true.
            return new SignalMessage((flags & 1) > 0, (flags & 0x2) > 0, (flags & 0x4) > 0);
        }
    }
}
