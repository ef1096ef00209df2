package unnamed;

/**
 * One interval of a running subtest: its index, the Wi-Fi signal in dBm (0 on other networks),
 * the current and the average speed in Mbps, and the network name.
 */
public class TestUpdateEvent {

    public final long sampleIndex;
    public final int secondaryValue;
    public final float currentSpeed;
    public final float averageSpeed;
    public final String networkType;

    public TestUpdateEvent(long sampleIndex, int secondaryValue, float currentSpeed, float averageSpeed, String networkType) {
        this.sampleIndex = sampleIndex;
        this.secondaryValue = secondaryValue;
        this.currentSpeed = currentSpeed;
        this.averageSpeed = averageSpeed;
        this.networkType = networkType;
    }
}
