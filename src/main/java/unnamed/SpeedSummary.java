package unnamed;

/**
 * The summary of one direction of a test session, as shown: average speed in Mbps, data used in
 * MB and success rate in percent.
 */
public class SpeedSummary {
    public final String averageSpeed;
    public final String dataUsed;
    public final String successRate;

    public SpeedSummary(String averageSpeed, String dataUsed, String successRate) {
        this.averageSpeed = averageSpeed;
        this.dataUsed = dataUsed;
        this.successRate = successRate;
    }
}
