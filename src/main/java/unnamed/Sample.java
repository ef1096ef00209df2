package unnamed;

/**
 * One speed-test connection as EventLogger stores it: when it began to connect (sampleTime), when
 * it was connected (systemTime), when it last moved data (elapsedTime), and its error code (value).
 */
public class Sample {

    public long sampleTime;

    public long systemTime;

    public long elapsedTime;

    public int value;
}
