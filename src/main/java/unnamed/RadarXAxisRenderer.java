/*
 * Draws x-axis labels around a radar chart. Each label sits on a circle just outside the chart's
 * scaled y-range, at its slice's angle. drawExtras draws nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.github.mikephil.charting.charts.RadarChart;

public class RadarXAxisRenderer extends XAxisRendererBase
{

	private RadarChart radarChart;

	public RadarXAxisRenderer(ViewPortHandler viewPortHandler,
			com.github.mikephil.charting.components.f xAxis,
			RadarChart radarChart)
	{
		super(viewPortHandler, xAxis, null);

		this.radarChart = radarChart;
	}

	@Override
	public void drawLabels(Canvas c)
	{
		if (xAxis.f() && xAxis.r())
		{
			float rotationAngle = xAxis.v();

			PointF drawLabelAnchor = new PointF(0.5f, 0.0f);

			paint.setTypeface(xAxis.c());
			paint.setTextSize(xAxis.b());
			paint.setColor(xAxis.a());

			final float sliceangle = radarChart.getSliceAngle();

			// calculate the factor that is needed for transforming the value to
			// pixels
			final float factor = radarChart.getFactor();

			final PointF center = radarChart.getCenterOffsets();

			int labelSkip = xAxis.C;

			// Stepping by labelSkip draws every labelSkip-th label, and each label keeps its own
			// index i for its angle and for drawLabel.
			for (int i = 0; i < xAxis.A().size(); i += labelSkip)
			{
				String label = (String) xAxis.A().get(i);

				// Wraps the slice's angle plus the chart rotation into 0 to 360. For example, a
				// slice angle of 72, a rotation of 270 and i = 2 give (144 + 270) % 360 = 54.
				float angle = (sliceangle * i + radarChart.getRotationAngle())
						% 360f;

				// The point lies beyond the y-range radius by half of xAxis.y, and the label is
				// then raised by half of xAxis.z.
				PointF p = ChartUtils
						.getPosition(
								center,
								radarChart.getYRange()
										* factor
										+ xAxis.y
										/ 2f,
								angle);

				drawLabel(c, label, i, p.x, p.y - xAxis.z / 2.f,
						drawLabelAnchor, rotationAngle);
			}
		}
	}

	@Override
	public void drawExtras(Canvas c)
	{
		// nothing extra is drawn for radar charts
	}
}
