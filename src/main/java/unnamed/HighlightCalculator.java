/*
 * Builds chart highlights for one x-index. It walks every data set of every group in the chart
 * data, converts each y-value to a pixel position, and keeps the ones that map to a number.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class HighlightCalculator extends ChartHighlighter<BarLineDataProvider> {

    public HighlightCalculator(BarLineDataProvider chart){
        super(chart);
    }

    @Override
    protected List<ChartHighlight> getSelectionEntries(int entryIdx, int dataSetIdx) {
        List<ChartHighlight> vals = new ArrayList<>();

        // Only index 1 is set and read; index 0 stays 0, so only the vertical pixel result is
        // used.
        float[] pts = new float[2];

        List<com.github.mikephil.charting.data.g> dataSets = ((com.github.mikephil.charting.data.h) chart.getData()).n();

        for (int i = 0; i < dataSets.size(); i++) {

            for (int j = 0; j < dataSets.get(i).b(); j++) {

                @SuppressWarnings("rawtypes")
                ChartDataSet dataSet = dataSets.get(i).a(j);

                // Data sets with highlighting disabled contribute no highlights.
                if (!dataSet.isHighlightEnabled())
                    continue;

                // extract all y-values from all DataSets at the given x-index
                float[] yVals = dataSet.getValueArray(entryIdx);
                for (float yVal : yVals) {

                    pts[1] = yVal;
                    chart.getTransformer(dataSet.getForm()).pointValuesToPixel(pts);

                    // A y-value whose transformed position is NaN gets no highlight.
                    if (!Float.isNaN(pts[1])) {
                        vals.add(new ChartHighlight(pts[1], yVal, i, j, dataSet));
                    }
                }
            }
        }

        return vals;
    }
}
