/*
 * Immutable options built through the nested Builder, holding an id, a timestamp and a TaskRecord
 * whose fields back the getters under other names. Min and max zoom read the record's start and
 * end times, tile size reads its type, density its count, scale its progress, and padding its
 * scale. Without a record, the constructor makes a fresh one with count 7.
 */
package unnamed;

public class MapOptions
{
    private final int          id;
    private final long         timestamp;
    /**
     * Never null after construction, so the getters read it without checks.
     */
    private final TaskRecord settings;

    public long getMinZoom() { return settings.startTime; }

    public long getMaxZoom() { return settings.endTime; }

    public int getTileSize()
    {
        return settings.type;
    }

    public int getDensity() { return settings.count; }

    public float getScale()
    {
        return settings.progress;
    }

    public float getPadding()
    {
        return settings.scale;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    /** @return the id */
    public int getId()
    {
        return id;
    }

    private MapOptions(int id, long timestamp, TaskRecord settings)
    {
        this.id = id;
        this.timestamp = timestamp;
        // For example, build() without setSettings gives getDensity() 7; the other getters return
        // whatever a new TaskRecord holds.
        if (settings == null)
        {
            settings = new TaskRecord();
            settings.count = 7;
        }
        this.settings = settings;
    }

    public static class Builder
    {
        private int id;
        private long timestamp;
        private TaskRecord settings;

        /** Instances are created through newBuilder(). */
        private Builder() {}

        public static Builder newBuilder()
        {
            return new Builder();
        }

        public Builder setId(int forId)
        {
            this.id = forId;
            return this;
        }

        public Builder setTimestamp(long forTimestamp)
        {
            this.timestamp = forTimestamp;
            return this;
        }

        public Builder setSettings(TaskRecord settings)
        {
            this.settings = settings;
            return this;
        }

        /**
         * Unset fields keep Java defaults: id 0, timestamp 0 and settings null, which the
         * constructor replaces.
         */
        public MapOptions build()
        {
            return new MapOptions(this.id, this.timestamp, this.settings);
        }
    }

}
