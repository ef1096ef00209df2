package unnamed;

/**
 * A {@link SampleBase} with start and end times, a signal level and a position.
 */
public final
class CellSignalSample extends SampleBase {

    public final long endTime;

    public final float latitude;

    public final float longitude;

    public final long startTime;

    public final int signalLevel;


    /**
     * The first six arguments go to SampleBase; the rest are in a different order from the field
     * declarations.
     */
    public CellSignalSample(int cellId, int operatorCode, int duration, String level, long mnc, long mcc, long startTime,
                     int signalLevel, long endTime, float latitude, float longitude) {
        super(cellId, operatorCode, duration, level, mnc, mcc);
        this.startTime = startTime;
        this.signalLevel = signalLevel;
        this.endTime = endTime;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
