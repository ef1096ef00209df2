/*
 * Computes and draws the value axis of a radar chart, placing labels and limit lines radially from
 * the chart center. computeAxis fills yAxis.mEntries, mEntryCount and mDecimals, plus the axis
 * minimum, maximum and range. renderAxisLabels places each entry at (entry - axis minimum) times
 * the chart factor from the center. renderLimitLines draws each enabled limit as a closed polygon
 * with one corner per x value. Both render methods read the values computeAxis stored.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import com.github.mikephil.charting.charts.RadarChart;

import java.util.List;

public class RadarChartRenderer2 extends YAxisRenderer{

	private RadarChart chart;
	
	public RadarChartRenderer2(ViewPortHandler viewPortHandler, com.github.mikephil.charting.components.YAxis yAxis, RadarChart chart) {
		super(viewPortHandler, yAxis, null);
		this.chart = chart;
	}
	
	@Override
	public void computeAxis(float min, float max) {
        // Passes the raw min and max straight to computeAxisValues.
        computeAxisValues(min, max);
    }
	
	@Override
    protected void computeAxisValues(float min, float max) {

        int labelCount = yAxis.getLabelCount();
        double range = Math.abs(max - min);

        // Zero labels, or min equal to max, leave the axis with no entries and return before the
        // axis minimum, maximum and range are touched.
        if (labelCount == 0 || range <= 0.0f) {
            yAxis.mEntries = new float[] {};
            yAxis.mEntryCount = 0;
            return;
        }

        // Find out how much spacing (in y value space) between axis values
        double rawInterval = range / labelCount;
        double interval = ChartUtils.roundToNextSignificant(rawInterval);

        // The magnitude is the power of ten taken from the truncated log, and the digit is the
        // interval's leading digit. An interval of 70 gives magnitude 10 and digit 7, which
        // exceeds 5, so the interval becomes 100.
        double intervalMagnitude = Math.pow(10, (int) Math.log10(interval));
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or 90
            interval = Math.floor(10 * intervalMagnitude);
        }

        if (yAxis.isForceLabelsEnabled()) {
            // evenly spaced labels from min to max
            float step = (float) range / (labelCount - 1);
            yAxis.mEntryCount = labelCount;

            if (yAxis.mEntries.length < labelCount) {
                // Ensure stops contains at least numStops elements.
                yAxis.mEntries = new float[labelCount];
            }

            float v = min;

            for (int i = 0; i < labelCount; i++) {
            	yAxis.mEntries[i] = v;
            	v += step;
            }
        } else if (yAxis.isShowOnlyMinMaxEnabled()) {
            // This mode uses exactly two entries, min and max, in a fresh array.
            yAxis.mEntryCount = 2;
            yAxis.mEntries = new float[2];
            yAxis.mEntries[0] = min;
            yAxis.mEntries[1] = max;
        } else {
            // The first entry is min rounded away from zero to a multiple of interval: min 3 with
            // interval 10 gives ceil(0.3) * 10 = 10, and min -3 gives floor(-0.3) * 10 = -10.
            double rawCount = min / interval;
            double first = (rawCount < 0.0 ? Math.floor(rawCount) : Math.ceil(rawCount)) * interval;

            // Fix for IEEE negative zero case
            if (first == 0.0) {
                first = 0.0;
            }

            // The last entry is the largest multiple of interval not above max, passed through
            // ChartUtils.nextUp.
            double last = ChartUtils.nextUp(Math.floor(max / interval) * interval);

            int count = 0;
            // Counts the multiples from first to last: first 10, last 100 and interval 10 give 10.
            for (double f = first; f <= last; f += interval) {
                count++;
            }

            // Without a custom axis maximum one extra entry is added, so the entries above run one
            // interval past last, up to 110.
            if (!yAxis.isAxisMaxCustom()) {
                count++;
            }

            yAxis.mEntryCount = count;

            if (yAxis.mEntries.length < count) {
                // Ensure stops contains at least numStops elements.
                yAxis.mEntries = new float[count];
            }

            for (int i = 0; i < count; i++) {
            	yAxis.mEntries[i] = (float) first;
            	first += interval;
            }
        }

        // set decimals
        if (interval < 1) {
            // Intervals below 1 get decimals from their magnitude: 0.25 gives ceil(0.602) = 1, and
            // 0.05 gives ceil(1.301) = 2.
            yAxis.mDecimals = (int) Math.ceil(-Math.log10(interval));
        } else {
        	yAxis.mDecimals = 0;
        }

        // The axis minimum only moves down, when the first entry lies below min, while the maximum
        // is set to the last entry, so the range covers the labels.
        if (this.yAxis.mEntries[0] < min) {
            yAxis.mAxisMinimum = this.yAxis.mEntries[0];
        }
        yAxis.mAxisMaximum = this.yAxis.mEntries[yAxis.mEntryCount - 1];

        yAxis.mAxisRange = Math.abs(this.yAxis.mAxisMaximum - this.yAxis.mAxisMinimum);
    }
	
	@Override
	public void renderAxisLabels(Canvas c) {
		if (!yAxis.isEnabled() || !yAxis.isDrawLabelsEnabled())
			return;
		
		axisLabelPaint.setTypeface(yAxis.getTypeface());
		axisLabelPaint.setTextSize(yAxis.getTextSize());
		axisLabelPaint.setColor(yAxis.getTextColor());

		PointF center = chart.getCenterOffsets();

		float factor = chart.getFactor();
		int labelCount = yAxis.mEntryCount;

		for (int j = 0; j < labelCount; j++) {

			// The last entry is skipped when drawing of the top label is turned off.
			if (j == labelCount - 1 && !yAxis.isDrawTopYLabelEntryEnabled())
				continue;

			// The radius is the entry's distance above the axis minimum, scaled by factor. The
			// angle is the chart rotation, so each label lies on one spoke, drawn 10 px to the
			// right of it.
			PointF p = ChartUtils.getPosition(center, (yAxis.mEntries[j] -  yAxis.mAxisMinimum)
					* factor, chart.getRotationAngle());

			c.drawText(yAxis.getFormattedLabel(j), p.x + 10f, p.y, axisLabelPaint);
		}
	}
	
	@Override
	public void renderLimitLines(Canvas c) {
		List<com.github.mikephil.charting.components.LimitLine> limitLines = yAxis.getLimitLines();

		if (limitLines == null)
			return;

		float sliceangle = chart.getSliceAngle();

		// calculate the factor that is needed for transforming the value to
		// pixels
		float factor = chart.getFactor();

		PointF center = chart.getCenterOffsets();

		for (int i = 0; i < limitLines.size(); i++) {

			com.github.mikephil.charting.components.LimitLine l = limitLines.get(i);

			if (!l.isEnabled())
				continue;

			limitLinePaint.setColor(l.getLineColor());
			limitLinePaint.setPathEffect(l.getDashPathEffect());
			limitLinePaint.setStrokeWidth(l.getLineWidth());

			// Pixel radius for the limit value, measured from the chart's y minimum like the
			// labels.
			float r = (l.getLimit() - chart.getYChartMin()) * factor;

			Path limitPath = new Path();
			// One corner per x value, sliceangle apart from the rotation angle. close then joins
			// the last corner to the first, so 5 x values give a pentagon.
			for (int j = 0; j < chart.getData().getXValCount(); j++) {

				PointF p = ChartUtils.getPosition(center, r, sliceangle * j + chart.getRotationAngle());

				if (j == 0)
					limitPath.moveTo(p.x, p.y);
				else
					limitPath.lineTo(p.x, p.y);
			}
			limitPath.close();

			c.drawPath(limitPath, limitLinePaint);
		}
		
	}
}
