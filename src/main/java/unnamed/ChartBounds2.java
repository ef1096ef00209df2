/*
 * Read-only access to a chart's Y maximum, Y minimum and X maximum.
 */
package unnamed;

public interface ChartBounds2 {
    float getYChartMax();

    float getYChartMin();

    float getXChartMax();
}
