/*
 * Widens a chart's visible x-index range outward to whole multiples of xItemCount, clamped to 0
 * and to the chart's x maximum.
 */
package unnamed;

public abstract class XBounds {
    /**
     * minimum visible entry index
     */
    protected int lowestIndex = 0;

    /**
     * maximum visible entry index
     */
    protected int highestIndex = 0;
    protected ViewPortHandler transformer;

    public XBounds(ViewPortHandler transformer) {
        this.transformer = transformer;
    }

    public void computeBounds(BarLineDataProvider barLineDataProvider, int xItemCount) {

        int xVisibleFrom = barLineDataProvider.getLowestVisibleXIndex();
        int xVisibleTo = barLineDataProvider.getHighestVisibleXIndex();

        // With 5 items, a start of 10 gives offset 5 and lowest 5, and a start of 7 gives offset 0
        // and lowest 5; an end of 12 gives highest 15 if the maximum allows. An xItemCount of 0
        // throws ArithmeticException.
        int offset = xVisibleFrom % xItemCount == 0 ? xItemCount : 0;

        lowestIndex = Math.max(xVisibleFrom / xItemCount * xItemCount - offset, 0);

        highestIndex = Math.min(xVisibleTo / xItemCount * xItemCount + xItemCount, (int)barLineDataProvider.getXChartMax());
    }
}
