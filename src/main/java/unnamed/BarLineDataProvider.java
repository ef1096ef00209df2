/*
 * Extends ChartBounds2 with lookups keyed by a highlight object, access to the chart data, the
 * visible x-index window and a maximum visible count.
 */
package unnamed;

public interface BarLineDataProvider extends ChartBounds2 {

	public ChartTransformer getDataSetByHighlight(com.github.mikephil.charting.components.g.a highlight);
	
	public com.github.mikephil.charting.data.b getData();

	public boolean isHighlightable(com.github.mikephil.charting.components.g.a highligh);

	public int getHighestVisibleXIndex();

	public int getLowestVisibleXIndex();

	public int getMaxVisibleCount();
}
