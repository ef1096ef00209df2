package unnamed;

/**
 * A speed-test subtest outcome as the bus carries it: the direction (0 download, 1 upload), the
 * result code, the network type (1 Wi-Fi), the operator name, and the bytes moved on a cellular
 * network and on Wi-Fi.
 */
public class SampleBase {

    public final int axisIndex;
    public final int stopReason;
    public final int columnCount;
    public final String label;
    public final long primaryValue;
    public final long secondaryValue;

    public SampleBase(int axisIndex, int stopReason, int columnCount, String label, long primaryValue, long secondaryValue) {
        this.axisIndex = axisIndex;
        this.stopReason = stopReason;
        this.columnCount = columnCount;
        this.label = label;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }
}
