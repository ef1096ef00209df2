package unnamed;

/**
 * A {@link SampleBase} for a finished subtest: the session's start time, the subtest's number in
 * the session (signalLevel), the subtest's own start time (rowId), its speed in Mbps (barWidth)
 * and the session's average speed in Mbps for its direction (averageSpeed).
 */
public final
class CellSignalSample extends SampleBase {

    public final long rowId;

    public final float barWidth;

    public final float averageSpeed;

    public final long startTime;

    public final int signalLevel;


    /**
     * The first six arguments go to SampleBase; the rest are in a different order from the field
     * declarations.
     */
    public CellSignalSample(int cellId, int operatorCode, int duration, String level, long mnc, long mcc, long startTime,
                     int signalLevel, long rowId, float barWidth, float averageSpeed) {
        super(cellId, operatorCode, duration, level, mnc, mcc);
        this.startTime = startTime;
        this.signalLevel = signalLevel;
        this.rowId = rowId;
        this.barWidth = barWidth;
        this.averageSpeed = averageSpeed;
    }
}
