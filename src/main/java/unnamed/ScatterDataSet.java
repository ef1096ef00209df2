/*
 * Scatter-chart data set over Entry values, exposing the point shape, its color, size and hole
 * radius.
 */
package unnamed;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.data.Entry;

public interface ScatterDataSet extends CandleDataSetBase<Entry>
{
    int getScatterShapeColor();

    ScatterChart.ScatterShape getScatterShape();

    float getScatterShapeHoleRadius();

    float getScatterShapeSize();
}
