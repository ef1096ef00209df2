package unnamed;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a touch position to the data entry nearest to it, using the chart's transformers to convert
 * between pixels and values.
 */
public class ChartHighlighter<T extends BarLineDataProvider>
{
	protected T chart;

	public ChartHighlighter(T chart)
	{
		this.chart = chart;
	}

	public Highlight getHighlight(float touchX, float touchY)
	{
		int xIndex = pixelToXIndex(touchX);

		// Passing -1 searches every data set rather than a single one.
		ChartHighlight closest = getClosestEntry(xIndex, touchY, -1);

		if (closest == null)
		{
			return null;
		}

		return new Highlight(xIndex, closest.yPosition, closest.xIndex,
				closest.dataSetIndex);
	}

	/**
	 * Returns the x-index in the chart where the pixel is located.
	 */
	protected int pixelToXIndex(float x)
	{
		float[] pixel = new float[2];
		pixel[0] = x;

		// position to xIndex in the chart
		chart.getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(pixel);
		// The x-value is rounded to the nearest index, so a touch at 2.6 selects index 3.
		return Math.round(pixel[0]);

	}

	/**
	 * Returns the highlight closest to the given touch position at the
	 * x-index, measured against the axis with the smaller distance.
	 */
	protected ChartHighlight getClosestEntry(int xIndex, float val, int dataSet)
	{
		List<ChartHighlight> valsAtIndex = getSelectionEntries(xIndex, dataSet);

		// The comparison is strict, so a tie between the two axes picks RIGHT.
		YAxis.AxisDependency axis = ChartUtils.getMinimumDistance(valsAtIndex, val,
				YAxis.AxisDependency.LEFT) < ChartUtils.getMinimumDistance(valsAtIndex,
				val, YAxis.AxisDependency.RIGHT) ? YAxis.AxisDependency.LEFT
				: YAxis.AxisDependency.RIGHT;

		return ChartUtils
				.getClosestHighlight(valsAtIndex, val, axis);
	}

	/**
	 * Returns the highlights of all data sets at an x-index of the chart.
	 * 
	 * @param xIndex the x-index
	 * @param dataSetIndex the data set to look at, or -1 for all data sets
	 */
	protected List<ChartHighlight> getSelectionEntries(int xIndex, int dataSetIndex)
	{
		List<ChartHighlight> vals = new ArrayList<ChartHighlight>();

		if (chart.getData() == null)
		{
			return vals;
		}

		float[] valuePx = new float[2];

		// get all datasets that have values at this index
		int dataSets = chart.getData().getDataSetCount();

		for (int i = 0; i < dataSets; i++)
		{
			// Any negative index includes all data sets, not only -1.
			if (dataSetIndex > -1 && dataSetIndex != i)
			{
				continue;
			}

			ChartDataSet set = chart.getData().getDataSetByIndex(i);

			// Data sets with highlighting disabled can never be highlighted.
			if (!set.isHighlightEnabled())
			{
				continue;
			}

			// extract all y-values of this DataSet at the given x-index
			final float[] yValsAtIndex = set.getValueArray(xIndex);

			for (float yVal : yValsAtIndex)
			{
				if (Float.isNaN(yVal))
				{
					continue;
				}

				// Only the y slot is used, so valuePx[0] stays 0 for every conversion.
				valuePx[1] = yVal;

				// position to pixel in the chart
				DataTransformer trans = chart.getTransformer(set.getForm());
				trans.valueToPixel(valuePx);

				// Values that cannot be converted to a pixel are skipped instead of producing a
				// highlight.
				if (Float.isNaN(valuePx[1]))
				{
					continue;
				}

				vals.add(new ChartHighlight(valuePx[1], yVal, i, set));
			}
		}

		return vals;
	}
}
