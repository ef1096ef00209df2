package unnamed;

/**
 * A label with start and end times; nothing checks that startTime is not after endTime.
 */
public class LabeledTimeSpan {
    private String label;
    private long startTime;
    private long endTime;

    public LabeledTimeSpan(String label, long startTime, long endTime) {
        this.label = label;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getLabel() {
        return label;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
