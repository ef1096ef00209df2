/*
 * Draws the x-axis of a BarChart: one method places the text labels and the other draws vertical
 * grid lines. Both walk indexes from minIndex to maxIndex in steps of axis.C, turn each index into
 * an x value from data.b() and data.n(), and map it to pixels with the transformer. Only positions
 * that fall inside the viewport's x range are drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.github.mikephil.charting.charts.BarChart;

public class BarChartXAxisRenderer extends XAxisRenderer
{
    protected BarChart chart;

    public BarChartXAxisRenderer(ViewPortHandler viewPortHandler, com.github.mikephil.charting.components.f xAxis, ChartTransformer trans,
                                 BarChart chart) {

        super(viewPortHandler, xAxis, trans);
        this.chart = chart;
    }

    @Override
    protected void a(Canvas c, float y, PointF anchor) {

        float labelRotationAngleDegrees = axis.v();
        float[] position = new float[] {
                0f, 0f
        };

        com.github.mikephil.charting.data.a data = this.chart.getData();

        int step = data.b();

        for (int i = this.minIndex; i <= this.maxIndex; i+= axis.C) {

            // Index i maps to i*step + i*n + n/2, where n is data.n(). When step is above 1,
            // another (step-1)/2 is added. Example: i=2, step=3 and n=0.5 give 6 + 1 + 0.25 + 1 =
            // 8.25.
            position[0] = i * step + i * data.n() + data.n() / 2f;

            if (step > 1)
                position[0] += (step - 1f) / 2f;

            transformer.pointValuesToPixel(position);

            // The check on i keeps the label lookup inside the list even when minIndex or maxIndex
            // lie beyond its size.
            if (viewPortHandler.isInsideXRange(position[0]) && i >= 0 && i < axis.A().size()) {

                // Each element is cast to String, so an element of any other type throws
                // ClassCastException.
                String label = (String) axis.A().get(i);

                // When axis.B() is true, the last and first labels are moved so that half their
                // width stays inside the content area. Example: content right 500, centre 490 and
                // width 40 reach 510, so the centre moves to 480.
                if (axis.B()) {
                    if (i == axis.A().size() - 1) {
                        // check for the last label to be out of bounds
                        if (position[0] + ChartUtils.calcTextWidth(labelPaint, label) / 2f > viewPortHandler.getContentRight())
                            position[0] = viewPortHandler.getContentRight() - ChartUtils.calcTextWidth(labelPaint, label) / 2f;
                    }

                    else if (i == 0) {
                        //check for the first label to be out of bounds
                        if (position[0] - ChartUtils.calcTextWidth(labelPaint, label) / 2f < viewPortHandler.getContentLeft())
                            position[0] = viewPortHandler.getContentLeft() + ChartUtils.calcTextWidth(labelPaint, label) / 2f;
                    }
                }


                a(c, label, i, position[0], y, anchor, labelRotationAngleDegrees);
            }
        }
    }

    @Override
    public void c(Canvas c) {

        // Nothing is drawn unless both axis.q() and axis.f() return true.
        if (!axis.q() || !axis.f())
            return;

        float[] position = new float[] {
                0f, 0f
        };

        gridPaint.setColor(axis.k());
        gridPaint.setStrokeWidth(axis.m());

        com.github.mikephil.charting.data.a data = chart.getData();

        int step = data.b();

        // The loop stops before maxIndex, so no grid line is drawn for that index.
        for (int i = this.minIndex; i < this.maxIndex; i+= axis.C) {

            // Each line sits 0.5 before the start of its index, i*step + i*data.n(). Example: i=2,
            // step=3 and n=0.5 give 6.5.
            position[0] = i * step + i * data.n() - 0.5f;

            transformer.pointValuesToPixel(position);
            if (viewPortHandler.isInsideXRange(position[0])) {
                // Each line runs from the viewport's top offset down to the content bottom.
                c.drawLine(position[0], viewPortHandler.getOffsetTop(), position[0], viewPortHandler.getContentBottom(),
                        gridPaint);
            }
        }
    }
}
