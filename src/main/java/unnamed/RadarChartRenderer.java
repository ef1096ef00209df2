/*
 * Draws a radar chart onto a Canvas. drawData draws each visible data set as a closed polygon,
 * drawExtras draws the web of spokes and rings, drawValues labels entries, and drawHighlighted
 * marks selected entries. Every point comes from ChartUtils.getPosition around the chart centre:
 * the radius is the value minus the chart's Y minimum, times the chart factor, and the angle is
 * the slice angle times the index, plus the rotation. For data, phaseY scales the radius and
 * phaseX scales the angle. The paints are reused across calls and reset before each use.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class RadarChartRenderer extends LineRadarRenderer {

    protected RadarChart chart;

    protected Paint webPaint;
    protected Paint highlightPaint;

    public RadarChartRenderer(RadarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);

        this.chart = chart;

        // highlightLinePaint is inherited. Here it becomes a 2-pixel anti-aliased stroke in a
        // fixed colour.
        highlightLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightLinePaint.setStyle(Paint.Style.STROKE);
        highlightLinePaint.setStrokeWidth(2f);
        highlightLinePaint.setColor(Color.rgb(255, 187, 115));

        // Only the style is fixed here; drawWeb sets the width, colour and alpha from the chart on
        // every call.
        webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        webPaint.setStyle(Paint.Style.STROKE);

        // drawHighlightCircle sets the colour and style of this paint before each draw.
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Nothing is preallocated; drawDataSet builds a new Path on every call.
     */
    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        // The first pass finds the largest entry count across all sets, so drawDataSet can tell
        // which sets are shorter.
        com.github.mikephil.charting.data.g radarData = (com.github.mikephil.charting.data.q) chart.getData();
        int mostEntries = 0;
        for (RadarDataSet set : (List<RadarDataSet>) radarData.c())
            if (set.getEntryCount() > mostEntries)
                mostEntries = set.getEntryCount();

        for (RadarDataSet set : (List<RadarDataSet>) radarData.c()) {
            if (set.isVisible() && set.getEntryCount() > 0)
                drawDataSet(c, set, mostEntries);
        }
    }

    protected void drawDataSet(Canvas c, RadarDataSet dataSet, int mostEntries) {

        float phaseX = animator.a();
        float phaseY = animator.b();

        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to pixels
        float factor = chart.getFactor();

        PointF center = chart.getCenterOffsets();
        Path surface = new Path();

        boolean hasMovedToPoint = false;

        // Entry j sits on spoke j. With 5 entries, a slice angle of 72, no rotation and phaseX at
        // 1, entry 2 lands at 144 degrees.
        for (int j = 0; j < dataSet.getEntryCount(); j++) {
            renderPaint.setColor(dataSet.getCircleColor(j));

            Entry e = dataSet.getEntryAt(j);

            PointF p = ChartUtils.getPosition(center, (e.a() - chart.getYChartMin())
                    * factor * phaseY, sliceangle * j * phaseX + chart.getRotationAngle());

            // Entries whose position is NaN are left out of the outline, and the path starts at
            // the first valid point.
            if (Float.isNaN(p.x))
                continue;

            if (!hasMovedToPoint) {
                surface.moveTo(p.x, p.y);
                hasMovedToPoint = true;
            } else
                surface.lineTo(p.x, p.y);
        }

        // Routing through the centre makes close() run from the centre back to the first point, so
        // the outline skips the spokes this set has no entry for.
        if (dataSet.getEntryCount() < mostEntries) {
            // if this set has fewer entries than the largest set, draw a line to the center before closing
            surface.lineTo(center.x, center.y);
        }

        surface.close();

        // A fill drawable takes precedence over the fill colour and alpha.
        if (dataSet.isDrawFilledEnabled()) {

            Drawable drawable = dataSet.getFillDrawable();

            if (drawable != null) {

                drawFilledPath(c, surface, drawable);

            } else {

                drawFilledPath(c, surface, dataSet.getFillColor(), dataSet.getFillAlpha());
            }
        }

        // renderPaint still holds the circle colour of the last entry from the loop above, so the
        // outline is stroked in that colour.
        renderPaint.setStrokeWidth(dataSet.getLineWidth());
        renderPaint.setStyle(Paint.Style.STROKE);

        // draw the line (only if filled is disabled or alpha is below 255)
        if (!dataSet.isDrawFilledEnabled() || dataSet.getFillAlpha() < 255)
            c.drawPath(surface, renderPaint);
    }

    @Override
    public void drawExtras(Canvas c) {
        drawWeb(c);
    }

    /**
     * Spokes run from the centre out to the full Y range. Each ring is drawn as straight segments
     * between adjacent spokes, so the rings are polygons rather than circles.
     */
    protected void drawWeb(Canvas c) {

        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = chart.getFactor();
        float rotationangle = chart.getRotationAngle();

        PointF center = chart.getCenterOffsets();

        // draw the web lines that come from the center
        webPaint.setStrokeWidth(chart.getWebLineWidth());
        webPaint.setColor(chart.getWebColor());
        webPaint.setAlpha(chart.getWebAlpha());

        // With a skip count of 2 the step is 3, so spokes 0, 3, 6 and so on are drawn.
        final int xIncrements = 1 + chart.getSkipWebLineCount();

        for (int i = 0; i < chart.getData().f(); i += xIncrements) {

            PointF p = ChartUtils.getPosition(center,
                    chart.getYRange() * factor, i * sliceangle + rotationangle);

            c.drawLine(center.x, center.y, p.x, p.y, webPaint);
        }

        // draw the inner-web
        webPaint.setStrokeWidth(chart.getWebLineWidthInner());
        webPaint.setColor(chart.getWebColorInner());
        webPaint.setAlpha(chart.getWebAlpha());

        int labelCount = chart.getYAxis().x;

        for (int j = 0; j < labelCount; j++) {

            // Each segment runs from spoke i to spoke i + 1. The last segment ends one slice angle
            // past the final spoke.
            for (int i = 0; i < chart.getData().f(); i++) {

                // The ring radius uses the same value-to-pixel mapping as data points, so once
                // phaseY reaches 1 a ring passes through entries with that value.
                float r = (chart.getYAxis().w[j] - chart.getYChartMin()) * factor;

                PointF p1 = ChartUtils.getPosition(center, r, i * sliceangle + rotationangle);
                PointF p2 = ChartUtils.getPosition(center, r, (i + 1) * sliceangle + rotationangle);

                c.drawLine(p1.x, p1.y, p2.x, p2.y, webPaint);
            }
        }
    }

    /**
     * Each label is drawn 5 dp above its entry's animated position, using the set's value
     * formatter and the entry's highlight colour.
     */
    @Override
    public void drawValues(Canvas c) {

        float phaseX = animator.a();
        float phaseY = animator.b();

        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = chart.getFactor();

        PointF center = chart.getCenterOffsets();

        float yoffset = ChartUtils.convertDpToPixel(5f);

        for (int i = 0; i < chart.getData().b(); i++) {

            ChartDataSet dataSet = chart.getData().a(i);

            if (dataSet.isDrawValuesEnabled())
            {
                if (dataSet.getEntryCount() == 0) {
                    continue;
                }

                applyValueTextStyle(dataSet);

                for (int j = 0; j < dataSet.getEntryCount(); j++) {

                    Entry entry = dataSet.getEntryAt(j);

                    PointF p = ChartUtils.getPosition(center, (entry.a()
                            - chart.getYChartMin())
                            * factor * phaseY, j * sliceangle * phaseX
                            + chart.getRotationAngle());

                    float val = entry.a();

                    drawValue(c, dataSet.getValueFormatter(), val, entry, i, p.x, p.y - yoffset,
                            dataSet.getHighlightColor(j));
                }
            }
        }
    }

    /**
     * Each highlight is resolved to a set and an entry. It is skipped when the set is missing or
     * has highlighting off, when the returned entry fails the x index check, or when its value is
     * NaN.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

        float phaseX = animator.a();
        float phaseY = animator.b();

        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = chart.getFactor();

        PointF center = chart.getCenterOffsets();

        for (int i = 0; i < indices.length; i++) {

            RadarDataSet set = chart.getData().a(indices[i].getDataSetIndex());

            if (set == null || !set.isHighlightEnabled())
                continue;

            int xIndex = indices[i].getXIndex();

            Entry e = set.getEntryByXIndex(xIndex);

            if (e == null || e.b() != xIndex)
                continue;

            // The spoke angle comes from the entry's position within the set, not from the
            // requested x index.
            int j = set.indexOfEntry(e);

            float y = (e.a() - chart.getYChartMin());

            if (Float.isNaN(y))
                continue;

            PointF p = ChartUtils.getPosition(center, y * factor * phaseY,
                    j * sliceangle * phaseX + chart.getRotationAngle());

            // drawHighlightLines takes the point as a flat x, y array.
            float[] pts = new float[] {
                    p.x, p.y
            };

            drawHighlightLines(c, pts, set);

            if (set.isDrawHighlightCircleEnabled() && !Float.isNaN(pts[0])
                    && !Float.isNaN(pts[1])) {

                int circleColor = set.getHighlightCircleStrokeColor();

                // 1122867 marks "no color"
                if (circleColor == 1122867) {
                    circleColor = set.getCircleColor(0);
                }

                // An alpha below 255 is merged into the stroke colour; at 255 the colour is used
                // unchanged.
                if (set.getHighlightCircleStrokeAlpha() < 255) {
                    circleColor = ColorUtils2.colorWithAlpha(circleColor, set.getHighlightCircleStrokeAlpha());
                }

                drawHighlightCircle(c, p, set.getHighlightCircleInnerRadius(), set.getHighlightCircleOuterRadius(),
                        set.getHighlightCircleFillColor(), circleColor, set.getHighlightCircleStrokeWidth());
            }
        }
    }

    /**
     * Radii and stroke width arrive in dp and are converted here. When inR is positive, the inner
     * circle is wound counter-clockwise against the clockwise outer one, so the default winding
     * fill leaves the middle empty and the fill forms a ring. The fill and the stroke are each
     * skipped when their colour equals 1122867.
     */
    public void drawHighlightCircle(Canvas canvas, PointF center, float inR, float outR, int insideColor, int strokeColor, float strokeWidth) {
        canvas.save();

        outR = ChartUtils.convertDpToPixel(outR);
        inR = ChartUtils.convertDpToPixel(inR);

        if (insideColor != 1122867) {
            Path p = new Path();
            p.addCircle(center.x, center.y, outR, Path.Direction.CW);

            if (inR > 0.f) {
                p.addCircle(center.x, center.y, inR, Path.Direction.CCW);
            }

            highlightPaint.setColor(insideColor);
            highlightPaint.setStyle(Paint.Style.FILL);

            canvas.drawPath(p, highlightPaint);
        }

        if (strokeColor != 1122867) {
            highlightPaint.setColor(strokeColor);
            highlightPaint.setStyle(Paint.Style.STROKE);
            highlightPaint.setStrokeWidth(ChartUtils.convertDpToPixel(strokeWidth));

            canvas.drawCircle(center.x, center.y, outR, highlightPaint);
        }

        canvas.restore();
    }
}
