/*
 * Maps a touch position on a bar chart to a Highlight, converting pixels to chart values through
 * the left-axis transformer. getHighlight derives the x index and the data set under the touch
 * from getXInBarGroup, then looks up the nearest entry. For stacked sets it also converts the y
 * pixel, so getStackedHighlight can pick the stack segment.
 */
package unnamed;

public class BarHighlighter2 extends BarHighlighter {

	public BarHighlighter2(BarDataProvider chart) {
		super(chart);
	}
	
	@Override
	public Highlight getHighlight(float x, float y) {
		com.github.mikephil.charting.data.BarData barData = chart.getBarData();

        int xIndex = pixelToXIndex(x);
        
        float xInBarGroup = getXInBarGroup(x);
        int dataSetCount = barData.getDataSetCount();

        // The in-group position is truncated and taken modulo the set count, and the clamp keeps
        // it in range: 5.3 with 2 sets gives index 1, and a negative result becomes 0.
        int dataSetIndex = (int)xInBarGroup % dataSetCount;
        if (dataSetIndex < 0)
        	dataSetIndex = 0;
        else if (dataSetIndex >= dataSetCount)
        	dataSetIndex = dataSetCount - 1;

        ChartHighlight closestValue = this.getClosestEntry(xIndex, y, dataSetIndex);

        if (closestValue == null)
            return null;

        BarDataSource closestDataSet = (BarDataSource) barData.getDataSetByIndex(dataSetIndex);
        if (closestDataSet.isStacked()) {
            // The y pixel goes into slot 0 and is read back from slot 0 after conversion.
            float[] transVal =  new float[] {y, 0};

            chart.getTransformer(closestDataSet.getAxisDependency()).pixelsToValue(transVal);

            return getStackedHighlight(closestValue, closestDataSet, xIndex, transVal[0]);
        }

        // Non-stacked sets get a plain highlight with stack index -1.
        return new Highlight(xIndex, closestValue.yPosition,closestValue.xIndex, closestValue.dataSetIndex, -1);
	}
	
	@Override
	protected int pixelToXIndex(float x0) {
        // Ungrouped data: the converted x value, rounded, is the x index itself.
        if (!chart.getBarData().isGrouped()) {
            float[] vals = new float[] {0, x0};
            chart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).pixelsToValue(vals);
            return Math.round(vals[1]);

        } else {
            // Grouped data: the in-group position divided by the set count, clamped to the x-value
            // range, is the index, so 7.0 with 2 sets gives 3.
            int bigIndex = (int) getXInBarGroup(x0) / chart.getBarData().getDataSetCount();

            int max = chart.getData().getXValCount();
            if (bigIndex < 0)
                bigIndex = 0;
            else if (bigIndex >= max)
                bigIndex = max - 1;

            return bigIndex;
        }
    }
	
	@Override
	protected float getXInBarGroup(float x) {
        float[] vals = new float[] {0, x};

        chart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).pixelsToValue(vals);

        float secXForm = vals[1];
		// Removes the accumulated group spacing: with 2 sets and group space 0.5, a value of 5.0
		// falls in group 2 (5.0 / 2.5) and becomes 5.0 - 0.5 * 2 = 4.0.
		int iForm = (int) (secXForm / (chart.getBarData().getDataSetCount() 
				+ chart.getBarData().getGroupSpace()));
		float modXForm = secXForm - (chart.getBarData().getGroupSpace() * iForm);
		return modXForm;
    }
}
