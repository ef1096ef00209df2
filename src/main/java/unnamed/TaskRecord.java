package unnamed;

import java.util.ArrayList;

/**
 * Mutable record with public fields. samples starts as null rather than empty, so check it before
 * iterating.
 */
public class TaskRecord {
    /**
     * The operator name; type is the network: 1 Wi-Fi, 0 another network, -1 none.
     */
    public String name;

    public String label;

    public int type;

    public long createdAt;

    public long updatedAt;

    public long expiresAt;

    public ConnectionTracker config;

    public ArrayList<Sample> samples = null;

    public DataUsageTracker schedule;

    /**
     * Bytes moved on a cellular network and on Wi-Fi; timeout holds the total.
     */
    public long startTime;

    public long endTime;

    public long duration;

    /**
     * The result: 0 done, 6 no connection, 7 no samples, 9 or 10 every connection failed (with or
     * without data), 11 cancelled.
     */
    public int count;

    public long timeout;

    /**
     * Connections that moved no data or ended early, and connections made.
     */
    public int maxRetries;

    public int retryCount;

    public long lastUpdate;

    public long deadline;

    /**
     * Average speed in kbps; scale and alpha hold the maximum and the minimum.
     */
    public float progress;

    public String url;

    public float scale;

    public float alpha;
}
