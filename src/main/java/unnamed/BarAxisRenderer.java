/*
 * Draws the category axis of a bar chart whose groups run down the vertical, so the axis lines are
 * vertical edges, grid and limit lines are horizontal rows, and labels are placed by y-position.
 * computeAxis measures the longest label and stores the padded and rotated sizes on the axis
 * before anything is drawn. drawGridLines and drawLabels walk the same indices from minIndex to
 * maxIndex and turn each group's value-space y into pixels through the transformer. Rows outside
 * the view port's vertical bounds are skipped.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.github.mikephil.charting.charts.BarChart;

import java.util.List;

public class BarAxisRenderer extends BarChartXAxisRenderer {

    /**
     * @param xAxis           xaxis object of the chart
     * @param trans           transformer for the axis
     * @param chart           Bar chart reference
     */
    public BarAxisRenderer(ViewPortHandler viewPortHandler, com.github.mikephil.charting.components.f xAxis, ChartTransformer trans, BarChart chart) {
        super(viewPortHandler, xAxis, trans, chart);
    }

    @Override
    public void computeAxis(float yValMax, List<String> yLabels) {
        // The paint gets the same typeface and size that renderAxisLabels applies, so the measured
        // size matches the drawn text.
        labelPaint.setTypeface(axis.c());
        labelPaint.setTextSize(axis.b());

        axis.a(yLabels);

        String longestAnchorString = axis.w();

        Size anchorSize = ChartUtils.calcTextSize(labelPaint, longestAnchorString);

        // The int cast drops the fraction before rounding: a 40 px label with axis.d() of 5 gives
        // (int)(40 + 17.5) = 57.
        float anchorWidth = (int) (anchorSize.width + axis.d() * 3.5f);
        float anchorHeight = anchorSize.height;

        // Uses the same rotation angle that drawLabels passes to drawLabel, so the stored rotated
        // box fits the drawn labels.
        Size anchorRotatedSize = ChartUtils.calcRotatedSize(anchorSize.width, anchorHeight, axis.v());

        axis.w = Math.round(anchorWidth);
        axis.x = Math.round(anchorHeight);

        // The rotated width gets the same 3.5 × axis.d() padding and truncation as the unrotated
        // width.
        axis.y = (int) (anchorRotatedSize.width + axis.d() * 3.5f);
        axis.z = Math.round(anchorRotatedSize.height);
    }

    @Override
    public void drawAxisLine(Canvas c) {
        if (!axis.p() || !axis.f())
            return;
        axisLinePaint.setColor(axis.g());
        axisLinePaint.setStrokeWidth(axis.h());

        // TOP-type positions draw at the right content edge and BOTTOM-type positions at the left.
        // BOTH_SIDED matches both checks, so it draws two lines.
        if (axis.x() == com.github.mikephil.charting.components.f.a.TOP
                || axis.x() == com.github.mikephil.charting.components.f.a.TOP_INSIDE
                || axis.x() == com.github.mikephil.charting.components.f.a.BOTH_SIDED) {
            c.drawLine(viewPortHandler.getContentRight(), viewPortHandler.getContentTop(),
                    viewPortHandler.getContentRight(), viewPortHandler.getContentBottom(), axisLinePaint);
        }

        if (axis.x() == com.github.mikephil.charting.components.f.a.BOTTOM
                || axis.x() == com.github.mikephil.charting.components.f.a.BOTTOM_INSIDE
                || axis.x() == com.github.mikephil.charting.components.f.a.BOTH_SIDED) {
            c.drawLine(viewPortHandler.getContentLeft(), viewPortHandler.getContentTop(),
                    viewPortHandler.getContentLeft(), viewPortHandler.getContentBottom(), axisLinePaint);
        }
    }

    @Override
    public void drawGridLines(Canvas c) {
        if (!axis.q() || !axis.f())
            return;

        // Only position[1] carries a value; the x slot stays 0 because just the pixel y is used.
        float[] position = new float[]{
                0.f, 0.f
        };

        gridPaint.setColor(axis.k());
        gridPaint.setStrokeWidth(axis.m());

        com.github.mikephil.charting.data.a data = chart.getData();
        int setCount = data.b();

        // one grid line between neighbouring bar groups
        for (int i = minIndex;
             i <= maxIndex;
             i += axis.C
                ) {
            // The value sits half a unit before the group's first bar. With 2 data sets, data.n()
            // of 0.5 and i = 3, it is 6 + 1.5 - 0.5 = 7.
            position[1] = i * setCount + i * data.n() - 0.5f;

            transformer.pointValuesToPixel(position);

            // Lines whose pixel y falls outside the content's vertical bounds are not drawn.
            if (viewPortHandler.isInBoundsY(position[1])) {
                c.drawLine(viewPortHandler.getContentLeft(), position[1], viewPortHandler.getContentRight(), position[1], gridPaint);
            }
        }
    }

    @Override
    public void drawLimitLines(Canvas c) {
        List<com.github.mikephil.charting.components.e> limitLines = axis.n();

        // A null or empty list draws nothing.
        if (limitLines == null || limitLines.size() <= 0)
            return;

        float[] position = new float[2];
        Path limitLinePath = new Path();

        for (int i = 0; i < limitLines.size(); i++) {

            com.github.mikephil.charting.components.e l = limitLines.get(i);

            // Lines failing this check are skipped, along with their labels.
            if (!l.f())
                continue;

            limitLinePaint.setStyle(Paint.Style.STROKE);
            limitLinePaint.setColor(l.k());
            limitLinePaint.setStrokeWidth(l.l());
            limitLinePaint.setPathEffect(l.g());

            // Only the y value is transformed; each line spans the full content width at that
            // pixel row.
            position[1] = l.j();
            transformer.pointValuesToPixel(position);

            limitLinePath.moveTo(viewPortHandler.getContentLeft(), position[1]);
            limitLinePath.lineTo(viewPortHandler.getContentRight(), position[1]);

            c.drawPath(limitLinePath, limitLinePaint);

            // Resetting keeps the next limit line's path from redrawing this segment.
            limitLinePath.reset();

            String label = l.h();

            // draw the label if one is set
            if (label != null && !label.equals("")) {

                // The paint is switched from the line style to the label style. The next limit
                // line sets its stroke style again at the top of the loop.
                limitLinePaint.setStyle(l.m());
                limitLinePaint.setPathEffect(null);
                limitLinePaint.setColor(l.a());
                limitLinePaint.setStrokeWidth(0.5f);
                limitLinePaint.setTextSize(l.b());

                float labelLineHeight = ChartUtils.calcTextHeight(limitLinePaint, label);
                // The horizontal gap is 4 dp plus l.d().
                float xOffset = ChartUtils.convertDpToPixel(4) + l.d();
                // The vertical gap stacks l.l(), which is the line's stroke width set above, the
                // label height and l.e().
                float yOffset = l.l() + labelLineHeight + l.e();

                com.github.mikephil.charting.components.e.a position1 = l.i();

                // TOP positions put the baseline at yOffset minus the label height above the line,
                // so the text sits over it. The other positions put the baseline yOffset below the
                // line.
                if (position1 == com.github.mikephil.charting.components.e.a.RIGHT_TOP) {

                    limitLinePaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label, viewPortHandler.getContentRight() - xOffset, position[1] - yOffset + labelLineHeight, limitLinePaint);

                } else if (position1 == com.github.mikephil.charting.components.e.a.RIGHT_BOTTOM) {

                    limitLinePaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label, viewPortHandler.getContentRight() - xOffset, position[1] + yOffset, limitLinePaint);

                } else if (position1 == com.github.mikephil.charting.components.e.a.LEFT_TOP) {

                    limitLinePaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label, viewPortHandler.getContentLeft() + xOffset, position[1] - yOffset + labelLineHeight, limitLinePaint);

                } else {

                    limitLinePaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label, viewPortHandler.getOffsetLeft() + xOffset, position[1] + yOffset, limitLinePaint);
                }
            }
        }
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        // Labels are drawn only when both axis checks hold.
        if (!axis.f() || !axis.r())
            return;
        // The gap between the labels and the content edge; it matches the padding unit used in
        // computeAxis.
        float xoffset = axis.d();
        labelPaint.setTypeface(axis.c());
        labelPaint.setTextSize(axis.b());
        labelPaint.setColor(axis.a());
        // TOP places labels outside the right edge and TOP_INSIDE inside it. BOTTOM places them
        // outside the left edge and BOTTOM_INSIDE inside it.
        if (axis.x() == com.github.mikephil.charting.components.f.a.TOP) {
            drawLabels(c, viewPortHandler.getContentRight() + xoffset, new PointF(0.f, 0.5f));
        } else if (axis.x() == com.github.mikephil.charting.components.f.a.TOP_INSIDE) {
            drawLabels(c, viewPortHandler.getContentRight() - xoffset, new PointF(1.f, 0.5f));
        } else if (axis.x() == com.github.mikephil.charting.components.f.a.BOTTOM) {
            drawLabels(c, viewPortHandler.getContentLeft() - xoffset, new PointF(1.f, 0.5f));
        } else if (axis.x() == com.github.mikephil.charting.components.f.a.BOTTOM_INSIDE) {
            drawLabels(c, viewPortHandler.getContentLeft() + xoffset, new PointF(0.f, 0.5f));
        } else {
            // Any other position, BOTH_SIDED included, draws the labels on both sides.
            drawLabels(c, viewPortHandler.getContentRight() + xoffset, new PointF(0.f, 0.5f));
            drawLabels(c, viewPortHandler.getContentLeft() - xoffset, new PointF(1.f, 0.5f));
        }
    }

    /**
     * draws the labels at the specified x-position
     */
    @Override
    protected void drawLabels(Canvas c, float pos, PointF anchor) {

        final float labelRotationAngleDegrees = axis.v();

        float[] position = new float[]{
                0.f, 0.f
        };

        com.github.mikephil.charting.data.a data = chart.getData();
        int setCount = data.b();

        for (int i = minIndex; i <= maxIndex; i += axis.C) {

            // center of the bar group
            position[1] = i * setCount + i * data.n() + data.n() / 2f;

            // Shifts to the middle of the group's bars; a single set needs no shift.
            if (setCount > 1)
                position[1] += (setCount - 1.f) / 2f;

            transformer.pointValuesToPixel(position);

            if (viewPortHandler.isInBoundsY(position[1])) {

                // Index i must lie within axis.A(), and its entries must be Strings or the cast
                // throws.
                String label = (String) axis.A().get(i);

                drawLabel(c, label, i, pos, position[1], anchor, labelRotationAngleDegrees);
            }
        }
    }
}
