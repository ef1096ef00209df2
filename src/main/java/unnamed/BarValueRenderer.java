/*
 * Draws a bar chart's bars and their value labels with the bars laid out horizontally: values run
 * along x and entry positions along y. prepareBarRect swaps the rectangle's coordinates to get
 * this layout, and drawValues shifts each label sideways in x. initBuffers gives each data set one
 * Wb buffer. drawDataSet refills that buffer on every draw using the animator phases, converts it
 * to pixels through the axis transformer, and paints shadow, fill and an optional border.
 * drawValues takes label anchor points from transformValues and draws each label with drawValue,
 * which reuses the shared valuePaint. initBuffers must run before drawDataSet, because drawDataSet
 * indexes barBuffers by data set index.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarValueRenderer
		extends BarLineDataProvider
{

	public BarValueRenderer( final lc chart,
			final ChartAnimator animator, final rd viewPortHandler )
	{
		super( chart, animator, viewPortHandler );

		// Left alignment makes the x passed to drawText the label's left edge. The offsets in
		// drawValues subtract textWidth for this reason, so a label can sit to the left of a
		// point.
		valuePaint.setTextAlign( Paint.Align.LEFT );
	}

	@Override
	public void initBuffers()
	{
		final com.github.mikephil.charting.data.a barData = chart
				.getBarData();
		// The array gets barData.b() slots, and the loop then builds one buffer for each
		// barData.a(i).
		barBuffers = new Wb[barData.b()];

		for ( int i = 0; i < barBuffers.length; i++ )
		{
			final BarDataSource set = barData.a( i );
			// Each bar takes four floats (left, top, right, bottom), which matches the stride of 4
			// in drawDataSet. Stacked sets multiply this by getGroupSpace. For example, 10
			// unstacked entries need 40 floats.
			barBuffers[i] = new Wb(
					set.getEntryCount() * 4
							* ( ( set.isStacked() ) ? set.getGroupSpace() : 1 ),
					barData.n(), barData.b(), set.isStacked() );
		}
	}

	@Override
	protected boolean isWithinVisibleCount()
	{
		final com.github.mikephil.charting.data.a data = chart
				.getBarData();
		// Labels are drawn only while k() stays below the maximum visible count scaled by the
		// vertical zoom. A maximum of 100 at scaleY 2 allows up to 199.
		return data.k() < chart.getMaxVisibleCount() * viewPortHandler.getScaleY();
	}

	@Override
	public void drawValues( final Canvas c )
	{
		if ( !isWithinVisibleCount() )
		{
			return;
		}

		final List<BarDataSource> dataSets = chart
				.getBarData().c();

		// The gap between a bar's end and its label is 5 dp, converted to pixels.
		final float spaceOff = ChartUtils.dpToPixels( 5f );
		final boolean drawValueAboveBar = chart
				.isDrawValueAboveBarEnabled();

		for ( int i = 0; i < chart.getBarData()
				.b(); i++ )
		{
			final BarDataSource dataSet = dataSets.get( i );

			if ( !dataSet.isVisible() || dataSet.getEntryCount() == 0 )
			{
				continue;
			}

			final boolean isInverted = chart
					.isInverted( dataSet.getAxisDependency() );

			// apply the text-styling defined by the DataSet
			applyValueTextStyle( dataSet );

			// Adding half the height of "10" to the baseline centres the text vertically on the
			// bar's row.
			final float textOff = ChartUtils.textHeight( valuePaint, "10" ) / 2f;

			final EntryValueFormatter formatter = dataSet.getValueFormatter();

			final ChartTransformer trans = chart
					.getTransformer( dataSet.getAxisDependency() );

			// transformed holds one x,y pixel pair for each entry, in entry order.
			final float[] transformed = transformValues( trans, dataSet, i );

			if ( !dataSet.isStacked() )
			{
				// The bound is scaled by the x animation phase, so while that phase runs only the
				// first fraction of entries get labels. j steps over x,y pairs.
				for ( int j = 0; j < transformed.length
						* animator.a(); j += 2 )
				{

					if ( !viewPortHandler.isInTopBound( transformed[j + 1] ) )
					{
						// A break, not a continue: the first point past the top bound ends
						// labelling for every later entry of this data set.
						break;
					}

					if ( !viewPortHandler.isInsideXRange( transformed[j] ) )
					{
						continue;
					}

					if ( !viewPortHandler.isBottomAtLeast( transformed[j + 1] ) )
					{
						continue;
					}

					final int valueIdx = j / 2;
					final BarEntry entry = dataSet.getEntryForIndex( valueIdx );

					final float val = entry.a();

					final String txt = formatter.formatValue( val, entry, i,
							viewPortHandler );

					// calculate the correct offset depending on the draw
					// position of the value
					final float textWidth = ChartUtils.textWidth( valuePaint,
							txt );
					// With the label above the bar, spaceOff 5 and textWidth 30, a positive
					// value's label starts 5 px right of the bar end. A negative value gets -35,
					// so the label's right edge sits 5 px left of the bar end. With the label
					// inside the bar, the two offsets swap.
					float posOffset = drawValueAboveBar ? spaceOff : -( textWidth + spaceOff );
					float negOffset = drawValueAboveBar ? -( textWidth + spaceOff ) : spaceOff;

					if ( isInverted )
					{
						// An inverted axis mirrors each offset about the label's width: posOffset
						// 5 with width 30 becomes -35.
						posOffset = -posOffset - textWidth;
						negOffset = -negOffset - textWidth;
					}

					drawValue( c, txt, transformed[j] + ( val >= 0 ? posOffset : negOffset ),
							transformed[j + 1] + textOff,
							dataSet.getValueTextColor( valueIdx ) );
				}
			}
			else
			{
				// if each bar stands for stacked bars, every stacked bar should
				// be drawn
				for ( int j = 0; j < ( transformed.length - 1 )
						* animator.a(); j += 2 )
				{

					// Each x,y pair in transformed stands for one entry, so the pair index is also
					// the entry index.
					final int valueIdx = j / 2;
					final BarEntry entry = dataSet.getEntryForIndex( valueIdx );

					final float[] vals = entry.e();

					// An entry with no stack values is labelled exactly like an entry in the
					// non-stacked path.
					if ( vals == null )
					{

						if ( !viewPortHandler.isInTopBound( transformed[j + 1] ) )
						{
							break;
						}

						if ( !viewPortHandler.isInsideXRange( transformed[j] ) )
						{
							continue;
						}

						if ( !viewPortHandler.isBottomAtLeast( transformed[j + 1] ) )
						{
							continue;
						}

						final String txt = formatter.formatValue( entry.a(), entry, i,
								viewPortHandler );

						// calculate the correct offset depending on the draw
						// position of the value
						final float textWidth = ChartUtils.textWidth(
								valuePaint, txt );
						float posOffset = drawValueAboveBar ? spaceOff : -( textWidth + spaceOff );
						float negOffset = drawValueAboveBar ? -( textWidth + spaceOff ) : spaceOff;

						if ( isInverted )
						{
							posOffset = -posOffset - textWidth;
							negOffset = -negOffset - textWidth;
						}

						drawValue( c, txt, ( entry.a() >= 0 ? posOffset : negOffset ) + transformed[j],
								transformed[j + 1] + textOff,
								dataSet.getValueTextColor( valueIdx ) );

					}
					else
					{
						// Only the even, x slots are filled. The odd slots stay 0 and are
						// discarded after the transform.
						final float[] pix = new float[vals.length * 2];
						float posY = 0f;
						// Positive segments add up from 0, and each label sits at the running end
						// of its segment: values {3, 4} give positions 3 and 7. Negative segments
						// start from -entry.c() instead.
						float negY = -entry.c();
						int k = 0;

						for ( int idx = 0; idx < pix.length; idx += 2 )
						{

							final float value = vals[k];
							final float y;

							if ( value >= 0 )
							{
								posY += value;
								y = posY;
							}
							else
							{
								y = negY;
								negY -= value;
							}

							// The stacked position is scaled by the y animation phase, so the
							// labels follow the bars as they grow.
							pix[idx] = y
									* animator.b();

							k++;
						}

						// Converts the x values to pixels in place, using the same transformer as
						// the bars.
						trans.pointValuesToPixel( pix );

						for ( int k2 = 0; k2 < pix.length; k2 += 2 )
						{

							final float value = vals[k2 / 2];

							final String txt = formatter.formatValue( value,
									entry, i, viewPortHandler );

							// calculate the correct offset depending on the draw
							// position of the value
							final float textWidth = ChartUtils.textWidth(
									valuePaint, txt );
							float posOffset = drawValueAboveBar ? spaceOff : -( textWidth + spaceOff );
							float negOffset = drawValueAboveBar ? -( textWidth + spaceOff ) : spaceOff;

							if ( isInverted )
							{
								posOffset = -posOffset - textWidth;
								negOffset = -negOffset - textWidth;
							}

							final float x = pix[k2] + ( value >= 0 ? posOffset : negOffset );
							// Every segment label of one entry shares the bar's row y taken from
							// transformed.
							final float y = transformed[j + 1];

							if ( !viewPortHandler.isInTopBound( y ) )
							{
								// This break leaves only this entry's segment loop; the outer loop
								// moves on to the next entry.
								break;
							}

							if ( !viewPortHandler.isInsideXRange( x ) )
							{
								continue;
							}

							if ( !viewPortHandler.isBottomAtLeast( y ) )
							{
								continue;
							}

							drawValue( c, txt,
									x,
									y + textOff,
									dataSet.getValueTextColor( valueIdx ) );
						}

					}

				}
			}

		}
	}

	@Override
	protected void drawDataSet( final Canvas c,
			final BarDataSource dataSet, final int index )
	{
		final ChartTransformer trans = chart
				.getTransformer( dataSet.getAxisDependency() );

		// The shadow colour comes from getGroupCount and the border colour from getStackSize. The
		// border width is getBarSpace converted from dp.
		shadowPaint.setColor( dataSet.getGroupCount() );

		barBorderPaint.setColor( dataSet.getStackSize() );
		barBorderPaint.setStrokeWidth(
				ChartUtils.dpToPixels( dataSet.getBarSpace() ) );

		// A border is stroked only when getBarSpace is positive, so 0 gives fill only.
		final boolean drawBorder = dataSet.getBarSpace() > 0f;
		final float phaseX = animator.a();
		final float phaseY = animator.b();

		// initialize the buffer
		final Vb buffer = barBuffers[index];
		// All buffer settings must be applied before buildBuffer, which reads them while filling
		// points.
		buffer.setPhases( phaseX, phaseY );
		buffer.setGroupSpace( dataSet.getBarWidth() );
		buffer.setInitialSpace( index );
		buffer.setReversed( chart
				.isInverted( dataSet.getAxisDependency() ) );
		buffer.buildBuffer( dataSet );

		// Converts the buffer's value coordinates to screen pixels in place.
		trans.pointValuesToPixel( buffer.points );

		for ( int j = 0; j < buffer.size(); j += 4 )
		{

			// Index j+3 is the bar's bottom edge. The first bar that fails the top-bound test
			// stops the loop for the rest of the set.
			if ( !viewPortHandler.isInTopBound( buffer.points[j + 3] ) )
			{
				break;
			}

			// Index j+1 is the bar's top edge. Bars failing this test are skipped, and the loop
			// goes on.
			if ( !viewPortHandler.isBottomAtLeast(
					buffer.points[j + 1] ) )
			{
				continue;
			}

			if ( chart.isDrawBarShadowEnabled() )
			{
				// The shadow spans the full content width at the bar's row, behind the bar.
				c.drawRect(
						viewPortHandler.getContentLeft(),
						buffer.points[j + 1],
						viewPortHandler.getContentRight(),
						buffer.points[j + 3],
						shadowPaint );
			}

			// j/4 turns the float offset back into the bar index, so every bar can have its own
			// colour.
			renderPaint.setColor(
					dataSet.getColor( j / 4 ) );

			c.drawRect(
					buffer.points[j],
					buffer.points[j + 1],
					buffer.points[j + 2],
					buffer.points[j + 3],
					renderPaint );

			if ( drawBorder )
			{
				// The border is stroked over the fill with the same rectangle.
				c.drawRect(
						buffer.points[j],
						buffer.points[j + 1],
						buffer.points[j + 2],
						buffer.points[j + 3],
						barBorderPaint );
			}
		}
	}

	protected void drawValue( final Canvas c, final String valueText, final float x,
			final float y, final int color )
	{
		// The colour is set on the shared paint on every call, so each label gets its own entry's
		// colour.
		valuePaint.setColor( color );
		c.drawText( valueText, x, y,
				valuePaint );
	}

	@Override
	protected void prepareBarRect( final float x, final float top, final float bottom,
			final float barWidthHalf, final ChartTransformer trans )
	{
		// RectF.set takes left, top, right, bottom, so the value range becomes the horizontal
		// extent and x becomes the vertical centre. With x 3 and barWidthHalf 0.1, the bar spans
		// 2.6 to 3.4 vertically.
		barRect.set( top, x - 0.5f + barWidthHalf, bottom,
				x + 0.5f - barWidthHalf );

		// Only the horizontal, value side is scaled by the y animation phase.
		trans.rectValueToPixelX(
				barRect, animator.b() );
	}

	@Override
	public float[] transformValues( final ChartTransformer trans, final BarDataSource dataSet, final int index )
	{
		// Delegates label anchor generation to the transformer, using the y phase so labels match
		// the animated bars.
		return trans.generateGroupedBarPoints( dataSet, index,
				chart.getBarData(), animator.b() );
	}
}
