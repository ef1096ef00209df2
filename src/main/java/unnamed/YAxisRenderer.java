/*
 * Draws the vertical axis of a chart on an Android Canvas. computeAxis picks the visible value
 * range, and computeAxisValues turns it into spaced label values that it stores back on yAxis. The
 * render methods then draw grid lines, a zero line, limit lines with labels, axis labels and the
 * axis line from those stored values. Every render method maps values to pixels through the shared
 * transformer. computeAxis must therefore run before rendering whenever the range or zoom changes,
 * or the drawing uses stale positions.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

public class YAxisRenderer extends AxisRenderer {

    protected com.github.mikephil.charting.components.g yAxis;
    protected Paint axisLinePaint;

    public YAxisRenderer(ViewPortHandler viewPortHandler, com.github.mikephil.charting.components.g yAxis, ChartTransformer trans) {
        super(viewPortHandler, trans);
        this.yAxis = yAxis;
        // Label text starts black at 10dp and axisLinePaint gray at 1px. renderAxisLabels and
        // drawLine overwrite these values from the axis before each use.
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(ChartUtils.convertDpToPixel(10f));
        axisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisLinePaint.setColor(Color.GRAY);
        axisLinePaint.setStrokeWidth(1f);
        axisLinePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Computes the axis values.
     *
     * @param min - the minimum value in the data object for this axis
     * @param max - the maximum value in the data object for this axis
     */
    public void computeAxis(float min, float max) {

        // calculate the starting and entry point of the y-labels (depending on zoom / contentrect bounds)
        if (viewPortHandler.getContentWidth() > 10 && !viewPortHandler.isInBoundsY()) {

            // Runs only when the content is wider than 10 pixels and the y range is not fully in
            // bounds; otherwise the given min and max pass through unchanged. p1 is the value at
            // the content top edge and p2 the value at the bottom edge.
            PixelPoint p1 = transformer.getValueByPixel(viewPortHandler.getContentLeft(), viewPortHandler.getContentTop());
            PixelPoint p2 = transformer.getValueByPixel(viewPortHandler.getContentLeft(), viewPortHandler.getContentBottom());

            // With yAxis.L() false, the bottom edge gives min and the top edge gives max;
            // otherwise the pair swaps.
            if (!yAxis.L()) {
                min = (float) p2.y;
                max = (float) p1.y;
            } else {
                min = (float) p1.y;
                max = (float) p2.y;
            }
        }

        computeAxisValues(min, max);
    }

    /**
     * Calculates the label entries and the number of decimals
     * of the YAxis.
     *
     * @param yMin the minimum value in the data object for this axis
     * @param yMax the maximum value in the data object for this axis
     */
    protected void computeAxisValues(float yMin, float yMax) {

        int labelCount = yAxis.x();
        double range = Math.abs(yMax - yMin);

        // A label count of zero, or a zero or negative range, clears the stored labels and count
        // and stops, which also avoids dividing by zero below.
        if (labelCount == 0 || range <= 0) {
            yAxis.w = new float[] {};
            yAxis.x = 0;
            return;
        }

        // Find out how much spacing (in y value space) between axis values
        double rawInterval = range / labelCount;
        // Example: a range of 100 with 6 labels gives a raw interval of about 16.7 before rounding
        // to a significant step.
        double interval = ChartUtils.roundToNextSignificant(rawInterval);

        // If granularity is enabled, then do not allow the interval to go below specified granularity.
        if (yAxis.K())
            interval = interval < yAxis.w() ? yAxis.w()
                    : interval;

        // Normalize interval
        double intervalMagnitude = ChartUtils.roundToNextSignificant(Math.pow(10, (int) Math.log10(interval)));
        // The leading digit decides normalization. With a magnitude of 10, an interval of 70 has
        // digit 7, which is above 5, so it becomes floor(100) = 100; an interval of 20 has digit 2
        // and stays.
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or 90
            interval = Math.floor(10 * intervalMagnitude);
        }

        // force label count
        if (yAxis.J()) {

            // Spreads labels evenly from yMin to yMax inclusive. Example: yMin 0 and a range of
            // 100 with 5 labels give step 25 and labels 0, 25, 50, 75, 100.
            float step = (float) range / (float) (labelCount - 1);
            yAxis.x = labelCount;

            // The array is replaced here only when it is too small, so it can be longer than the
            // stored count; readers stop at yAxis.x.
            if (yAxis.w.length < labelCount) {
                // Ensure stops contains at least numStops labels
                yAxis.w = new float[labelCount];
            }

            for (int i = 0; i < labelCount; i++) {
                yAxis.w[i] = yMin;
                yMin += step;
            }

            // only the minimum and the maximum
        } else if (yAxis.M()) {

            // Exactly two labels, the given minimum and maximum, with no rounding to the interval.
            yAxis.x = 2;
            yAxis.w = new float[2];
            yAxis.w[0] = yMin;
            yAxis.w[1] = yMax;

            // no forced count
        } else {

            // first is the smallest interval multiple at or above yMin, and last is the largest at
            // or below yMax. Example: yMin 3, yMax 97 and interval 20 give first 20 and last 80,
            // so n = 4 with labels 20, 40, 60, 80.
            double first = interval == 0.0 ? 0.0 : Math.ceil(yMin / interval) * interval;
            double last = interval == 0.0 ? 0.0 : ChartUtils.roundToPrecision(Math.floor(yMax / interval) * interval);

            int n = 0;
            if (interval != 0.0) {
                for (double f = first; f <= last; f += interval) {
                    ++n;
                }
            }

            yAxis.x = n;

            if (yAxis.w.length < n) {
                // Ensure stops contains at least numStops labels
                yAxis.w = new float[n];
            }

            for (int i = 0; i < n; i++) {
                if (first == 0.0)  // Fix for negative zero case (Where value == -0.0, and 0.0 == -0.0)
                    first = 0.0;
                yAxis.w[i] = (float) first;
                first += interval;
            }
        }

        // set decimals
        if (interval < 1) {
            // Decimals follow the interval size: 0.05 gives ceil(1.30) = 2 decimals, and any
            // interval of 1 or more gives 0.
            yAxis.y = (int) Math.ceil(-Math.log10(interval));
        } else {
            yAxis.y = 0;
        }
    }

    public void renderGridLines(Canvas c) {

        if (!yAxis.f())
            return;

        float[] position = new float[2];

        // draw the horizontal grid
        if (yAxis.q()) {

            gridPaint.setColor(yAxis.k());
            gridPaint.setStrokeWidth(yAxis.m());
            gridPaint.setPathEffect(yAxis.l());
            Path gridLinePath = new Path();

            // Draws one horizontal line per stored label value, from the left offset to the
            // content right edge. The path is reset after each draw so earlier lines aren't drawn
            // again.
            for (int i = 0; i < yAxis.x; i++) {
                position[1] = yAxis.w[i];
                transformer.pointValuesToPixel(position);
                gridLinePath.moveTo(viewPortHandler.getOffsetLeft(), position[1]);
                gridLinePath.lineTo(viewPortHandler.getContentRight(), position[1]);
                c.drawPath(gridLinePath, gridPaint);
                gridLinePath.reset();
            }
        }

        // draw the zero-line
        if (yAxis.I()) {

            // The zero line sits at the pixel of value 0 and is drawn one pixel higher through
            // drawLine.
            position[1] = 0;
            transformer.pointValuesToPixel(position);

            drawLine(c, viewPortHandler.getOffsetLeft(), viewPortHandler.getContentRight(), position[1] - 1, position[1] - 1);
        }
    }

    public void renderLimitLines(Canvas c) {

        List<com.github.mikephil.charting.components.e> limitLines = yAxis.n();

        if (limitLines == null || limitLines.size() <= 0)
            return;

        float[] getPath = new float[2];
        Path limitLinePath = new Path();

        // on top of the data
        for (int i = 0; i < limitLines.size(); i++) {
            com.github.mikephil.charting.components.e l = limitLines.get(i);
            if (!l.f()) continue;

            // Style, color, width and path effect are set again for each line, because drawing the
            // previous label changed them on the shared paint.
            limitLinePaint.setStyle(Paint.Style.STROKE);
            limitLinePaint.setColor(l.k());
            limitLinePaint.setStrokeWidth(l.l());
            limitLinePaint.setPathEffect(l.g());

            getPath[1] = l.j();
            transformer.pointValuesToPixel(getPath);
            limitLinePath.moveTo(viewPortHandler.getContentLeft(), getPath[1]);
            limitLinePath.lineTo(viewPortHandler.getContentRight(), getPath[1]);

            c.drawPath(limitLinePath, limitLinePaint);
            limitLinePath.reset();

            String label = l.h();

            // if drawing the limit-value label is enabled
            if (label != null && !label.equals("")) {

                limitLinePaint.setStyle(l.m());
                limitLinePaint.setPathEffect(null);
                limitLinePaint.setColor(l.a());
                limitLinePaint.setTypeface(l.c());
                limitLinePaint.setStrokeWidth(0.5f);
                limitLinePaint.setTextSize(l.b());

                float labelLineHeight = ChartUtils.calcTextHeight(limitLinePaint, label);
                float xOffset = ChartUtils.convertDpToPixel(4f) + l.d();
                // Top placements put the text baseline at the line position minus l.l() and l.e(),
                // which puts the text above the line. Bottom placements put the baseline yOffset
                // below the line.
                float yOffset = l.l() + labelLineHeight + l.e();

                com.github.mikephil.charting.components.e.a position = l.i();

                if (position == com.github.mikephil.charting.components.e.a.RIGHT_TOP) {
                    limitLinePaint.setTextAlign(Paint.Align.RIGHT);

                    c.drawText(label, viewPortHandler.getContentRight() - xOffset, getPath[1] - yOffset + labelLineHeight,
                            limitLinePaint);

                } else if (position == com.github.mikephil.charting.components.e.a.RIGHT_BOTTOM) {
                    limitLinePaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label, viewPortHandler.getContentRight() - xOffset, getPath[1] + yOffset, limitLinePaint);

                } else if (position == com.github.mikephil.charting.components.e.a.LEFT_TOP) {
                    limitLinePaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label, viewPortHandler.getContentLeft() + xOffset,
                            getPath[1] - yOffset + labelLineHeight, limitLinePaint);

                } else {
                    // Any other position is drawn left-aligned below the line, starting from the
                    // left offset rather than the content left edge.
                    limitLinePaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label, viewPortHandler.getOffsetLeft() + xOffset, getPath[1] + yOffset, limitLinePaint);
                }
            }
        }
    }

    /**
     * Draws the YAxis labels to the screen
     *
     * @param c
     */
    public void renderAxisLabels(Canvas c) {

        if (!yAxis.f() || !yAxis.r())
            return;

        // Holds x, y pairs; only the y slots are filled and converted, and the x position is
        // chosen below from the axis side.
        float[] positions = new float[yAxis.x * 2];

        for (int i = 0; i < positions.length; i += 2) {

            // only fill y values
            positions[i + 1] = yAxis.w[i / 2];
        }

        transformer.pointValuesToPixel(positions);

        labelPaint.setTypeface(yAxis.c());
        labelPaint.setTextSize(yAxis.b());
        labelPaint.setColor(yAxis.a());

        float xOffset = yAxis.d();
        // A fraction of the height of "A", plus the axis offset, shifts each baseline down so the
        // text sits roughly centered on its value's pixel.
        float yOffset = ChartUtils.calcTextHeight(labelPaint, "A") / 2.5f + yAxis.e();

        com.github.mikephil.charting.components.g.a yAxisLabelPosition = yAxis.v();
        com.github.mikephil.charting.components.g.b axisPosition = yAxis.y();
        float xPos = 0f;

        // Left labels outside the chart align right and end left of the offset edge; inside, they
        // align left from that edge. Right-side labels mirror this around the content right edge.
        if (yAxisLabelPosition == com.github.mikephil.charting.components.g.a.LEFT) {

            if (axisPosition == com.github.mikephil.charting.components.g.b.OUTSIDE_CHART) {

                labelPaint.setTextAlign(Paint.Align.RIGHT);
                xPos = viewPortHandler.getOffsetLeft() - xOffset;

            } else {

                labelPaint.setTextAlign(Paint.Align.LEFT);
                xPos = viewPortHandler.getOffsetLeft() + xOffset;
            }

        } else {

            if (axisPosition == com.github.mikephil.charting.components.g.b.OUTSIDE_CHART) {

                labelPaint.setTextAlign(Paint.Align.LEFT);
                xPos = viewPortHandler.getContentRight() + xOffset;

            } else {

                labelPaint.setTextAlign(Paint.Align.RIGHT);
                xPos = viewPortHandler.getContentRight() - xOffset;
            }
        }

        drawLabels(c, xPos, positions, yOffset);
    }

    public void renderAxisLine(Canvas c) {

        if (!yAxis.f() || !yAxis.p())
            return;

        axisPaint.setColor(yAxis.g());
        axisPaint.setStrokeWidth(yAxis.h());

        // Runs along the content left or right edge from top to bottom, following the label side
        // given by yAxis.v().
        if (yAxis.v() == com.github.mikephil.charting.components.g.a.LEFT) {
            c.drawLine(viewPortHandler.getContentLeft(), viewPortHandler.getContentTop(),
                    viewPortHandler.getContentLeft(), viewPortHandler.getContentBottom(), axisPaint);
        } else {
            c.drawLine(viewPortHandler.getContentRight(), viewPortHandler.getContentTop(),
                    viewPortHandler.getContentRight(), viewPortHandler.getContentBottom(), axisPaint);
        }
    }

    protected void drawLabels(Canvas c, float fixedPosition, float[] positions, float offset) {

        for (int i = 0; i < yAxis.x; i++) {

            String text = yAxis.b(i);

            // When yAxis.H() is false the last label is skipped: with 5 labels, indices 0 to 3 are
            // drawn and the loop returns at 4.
            if (!yAxis.H() && i >= yAxis.x - 1)
                return;

            c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, labelPaint);
        }
    }

    protected void drawLine(Canvas c, float startX, float stopX, float startY, float stopY) {

        axisLinePaint.setColor(yAxis.F());
        axisLinePaint.setStrokeWidth(yAxis.G());
        Path linePath = new Path();
        linePath.moveTo(startX, startY);
        linePath.lineTo(stopX, stopY);
        c.drawPath(linePath, axisLinePaint);
    }
}
