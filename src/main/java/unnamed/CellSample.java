package unnamed;

import java.util.List;

/**
 * Representation of a cell sample.
 */
public class CellSample {

    public int cellId;
    public Integer[] neighbourCellIds;
    public double latitude;
    public int signalLevel;
    public int errorCount;
    public double longitude;
    public int bandwidth;
    public int channel;
    public float accuracy;

    public CellSample(int cellId, List<Integer> neighbourCellIds, double latitude, int signalLevel, int errorCount,
                      double longitude, int bandwidth, int channel, float accuracy) {
        this.cellId = cellId;
        // Copies the list into a new array, so later changes to the list do not affect this
        // sample; a null list throws NullPointerException.
        this.neighbourCellIds = neighbourCellIds.toArray(new Integer[neighbourCellIds.size()]);
        this.latitude = latitude;
        this.signalLevel = signalLevel;
        this.errorCount = errorCount;
        this.longitude = longitude;
        this.bandwidth = bandwidth;
        this.channel = channel;
        this.accuracy = accuracy;
    }
}
