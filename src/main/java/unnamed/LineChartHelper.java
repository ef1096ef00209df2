/*
 * Static helpers that drive a LineChart plotting speed, with an optional signal-strength set on
 * the right axis. resetChart and clearChart empty the chart and set a left-axis ceiling of 10.
 * populateChart builds up to two data sets, sizes the left axis with roundToNiceScale, widens the
 * right axis through updateAxisBoundary, and places the description with getDescriptionX. Each
 * public path ends with notifyDataSetChanged and then invalidate, so the chart recalculates before
 * it redraws.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.util.ScreenMetrics;

import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public final class LineChartHelper
{

	/**
	 * Clears and resets the chart
	 */
	public static void resetChart( final LineChart chart, final int linedataSet,
			final boolean showDescription )
	{
		chart.clear();
		if ( showDescription )
		{
			// A direction of 0 means "Download"; any other value gives "Upload".
			chart.setDescription(
					( linedataSet == 0 ) ? "Download" : "Upload" );
			// Places the description 10 px inside the right offset and 10 px above the content
			// bottom.
			chart.setDescriptionPosition( chart.getWidth()
							- chart.getViewPortHandler().offsetRight() - 10,
					( chart.getViewPortHandler().contentBottom() - 10 ) );
		}
		chart.setData( new LineData() );
		chart.getAxisLeft().setAxisMaxValue( 10f );
		SpeedChartStyle.configureAxis( chart.getAxisRight(),
				true );
		chart.notifyDataSetChanged();
		chart.invalidate();
	}

	/**
	 * Clears the chart without touching its description.
	 */
	public static void clearChart( final LineChart chart )
	{
		chart.clear();
		chart.setData( new LineData() );
		chart.getAxisLeft().setAxisMaxValue( 10f );
		chart.notifyDataSetChanged();
		chart.invalidate();
	}

	private static LineDataSet createDataSet( final int setNum,
			final List<Entry> values, final String label )
	{
		// Set number 0 is styled as speed and 1 as signal.
		final LineDataSet set = SpeedChartStyle.newLineDataSet( setNum );
		set.setYVals( values );
		set.setLabel( label );
		return set;
	}

	public static void populateChart( final LineChart chart,
			final List<Entry> download, final List<Entry> dbm,
			final List<String> xLabels, final int direction )
	{
		chart.clear();
		SpeedChartStyle.applyStyle( chart );

		final LineData data = new LineData();

		if ( download != null )
		{
			LineDataSet downloadSet = createDataSet( 0, download, "Speed (Mbps)" );
			data.addDataSet( downloadSet );

			// Collections.max needs a non-empty list. A peak of 57 rounds up to 75.
			final float maxDownload = roundToNiceScale( Collections.max( download, new EntryValueComparator() ).getVal() );

			final YAxis leftAxis = chart.getAxisLeft();
			leftAxis.setAxisMinValue( 0f );
			// The int cast only drops a fraction, and every scale step is already whole.
			leftAxis.setAxisMaxValue( (float) (int) maxDownload );

			chart.setDescription(
					( direction == 0 ) ? "Download" : "Upload" );
		}
		else
		{
			// A null speed list shows a red "Failed" description instead of a direction.
			chart.setDescriptionColor( Color.RED );
			chart.setDescription( "Failed" );
		}

		if ( dbm != null )
		{
			final LineDataSet signalSet = createDataSet( 1, dbm, "Signal (dBm)" );
			data.addDataSet( signalSet );

			chart.getAxisRight().setEnabled( true );

			// Starting min at -50 and max at -120 keeps the scan's min at most -50 and its max at
			// least -120. Readings of -70 and -90 give max -70 and min -90. The int cast truncates
			// toward zero, so -85.6 becomes -85.
			int min = -50;
			int max = -120;

			final ListIterator<Entry> li = dbm.listIterator();
			while ( li.hasNext() )
			{
				final float value = ( (Entry) li.next() ).getVal();
				if ( value > max )
				{
					max = (int) value;
				}
				if ( value < min )
				{
					min = (int) value;
				}
			}
			// Each extreme is tested against the current axis bounds separately, so either bound
			// can widen.
			updateAxisBoundary( chart.getAxisRight(), min );
			updateAxisBoundary( chart.getAxisRight(), max );
		}
		else
		{
			chart.getAxisRight().setEnabled( false );
		}
		chart.setData( data );

		if ( xLabels != null )
		{
			// The labels go on after setData because getLineData returns the data just set.
			chart.getLineData().setXVals( xLabels );

		}
		chart.setDescriptionPosition( getDescriptionX( chart ),
				( chart.getViewPortHandler().contentBottom() - 10 ) );
		chart.notifyDataSetChanged();
		chart.invalidate();
	}

	/**
	 * A value at or above the axis maximum minus 2 takes the maximum branch; only a value below the
	 * axis minimum takes the minimum branch. The label count is reset only when a callback returns true and the
	 * count differs.
	 */
	public static void updateAxisBoundary( final YAxis axis, final int value )
	{
		boolean hasDrawn = false;

		// With an axis maximum of -40, a value of -42 already takes this branch.
		if ( value >= axis.getAxisMaxValue() - 2 )
		{
			axis.setAxisMaxValue( (float) SpeedChartStyle.axisMaximum );
			// The axis formatter must be an AxisLabelFormatter, or this cast throws.
			hasDrawn = ( (SpeedChartStyle.AxisLabelFormatter) axis.getValueFormatter() ).onMaximumExceeded();

		}
		else if ( value < axis.getAxisMinValue() )
		{
			// This branch runs only when the value was not near the maximum.
			axis.setAxisMinValue( (float) SpeedChartStyle.axisMinimum );
			hasDrawn = ( (SpeedChartStyle.AxisLabelFormatter) axis.getValueFormatter() ).onMinimumExceeded();
		}

		if ( hasDrawn && axis.getLabelCount() != SpeedChartStyle.labelCount )
		{
			axis.setLabelCount( SpeedChartStyle.labelCount, true );
		}

	}

	/**
	 * Returns the x position for the chart description, in pixels.
	 */
	static float getDescriptionX( final LineChart chart )
	{
		float descriptionX;
		final int width = chart.getWidth();

		final Resources res = RootApplication.getInstance().getApplicationContext()
				.getResources();
		final float chartMargin = res
				.getDimensionPixelOffset( R.dimen.root_keyline_tertiary_margin );

		// A width of 0 means the chart has not been laid out yet, so the fresh screen width minus
		// a keyline margin is used instead.
		if ( width == 0 )
		{
			final ScreenMetrics deviceInfo = ScreenMetrics.getInstance();
			deviceInfo.refresh();
			final float screenWidth = deviceInfo.getScreenWidth();
			descriptionX = screenWidth - chartMargin;
		}
		else
		{
			descriptionX = width - chart.getViewPortHandler().offsetRight() - 10;
		}

		return descriptionX;
	}

	/**
	 * Rounds a value up to the next chart scale step: 10, 25, 50, 75, 100,
	 * 125, 150, 200, 300, 400, 500, 750 or 1000. Values of 749 and above
	 * give 1000.
	 * @param value A float value.
	 * @return The rounded value.
	 */
	public static float roundToNiceScale( final float value )
	{
		float val = 10f;

		// Each threshold sits below its step, so 19.9 gives 25 but 20 gives 50. Negative input
		// gives 10. NaN fails every comparison and gives 1000.
		if ( value < 10 )
		{
			val = 10f;
		}
		else if ( value < 20 )
		{
			val = 25f;
		}
		else if ( value < 40 )
		{
			val = 50f;
		}
		else if ( value < 65 )
		{
			val = 75f;
		}
		else if ( value < 90 )
		{
			val = 100f;
		}
		else if ( value < 115 )
		{
			val = 125f;
		}
		else if ( value < 140 )
		{
			val = 150f;
		}
		else if ( value < 190 )
		{
			val = 200f;
		}
		else if ( value < 290 )
		{
			val = 300f;
		}
		else if ( value < 390 )
		{
			val = 400f;
		}
		else if ( value < 490 )
		{
			val = 500f;
		}
		else if ( value < 749 )
		{
			val = 750f;
		}
		else
		{
			val = 1000f;
		}

		return val;
	}

}
