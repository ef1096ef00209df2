package unnamed;

import java.util.ArrayList;

/**
 * Mutable record with public fields. samples starts as null rather than empty, so check it before
 * iterating.
 */
public class TaskRecord {
    public String name;

    public String label;

    public int type;

    public long createdAt;

    public long updatedAt;

    public long expiresAt;

    public ConnectionTracker config;

    public ArrayList<Sample> samples = null;

    public DataUsageTracker schedule;

    public long startTime;

    public long endTime;

    public long duration;

    public int count;

    public long timeout;

    public int maxRetries;

    public int retryCount;

    public long lastUpdate;

    public long deadline;

    public float progress;

    public String url;

    public float scale;

    public float alpha;
}
