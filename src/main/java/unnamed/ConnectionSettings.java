package unnamed;

import java.net.Proxy;

/**
 * Settings of one speed-test direction, set by SpeedTestManager and read by the download and
 * upload runners. Times are in milliseconds.
 */
public class ConnectionSettings {

    public int connectTimeout;

    /**
     * How often the runner checks the connection type.
     */
    public int throughputIntervalMillis;

    /**
     * How often the runner samples the bytes moved and posts a speed.
     */
    public int sampleIntervalMillis;

    public int socketCount;

    public int maxRetries;

    /**
     * How long the runner measures, after its sockets are connected.
     */
    public int initialDelayMillis;

    public long startOffset;

    public long endOffset;

    public Proxy proxy;

    public String url;
}
