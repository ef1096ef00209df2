/*
 * Draws bubble charts on a Canvas: drawDataSet fills one circle per entry of each visible set,
 * drawValues writes a value label beside each point, and drawHighlighted outlines highlighted
 * entries in a darker shade. Each path reads the animator's two phases, limits work to the indices
 * between the entries found for minX and maxX, and maps values to pixels through the transformer
 * from chart.a(dataSet.i()). Circle size comes from getShapeSize, capped by the pixel span of one
 * unit step and a viewport measure. drawDataSet and drawHighlighted share the float buffers, which
 * are overwritten on every use.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleEntry;

import java.util.List;

public class BubbleChartRenderer extends BaseChartRenderer {

	protected BubbleDataProvider chart;

	/**
	 * Reused so drawing allocates no arrays; only indices 0 and 2 of rangeBuffer are reset before
	 * each transform.
	 */
	private float[] rangeBuffer = new float[4];
	private float[] pointBuffer = new float[2];

	private float[] hsvBuffer = new float[3];

	public BubbleChartRenderer(BubbleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
		super(animator, viewPortHandler);
		this.chart = chart;

		drawPaint.setStyle(Paint.Style.FILL);
		highlightPaint.setStyle(Paint.Style.STROKE);
		// Starting outline width of 1.5 dp in pixels; drawHighlighted replaces it with
		// dataSet.ja() before each outline.
		highlightPaint.setStrokeWidth(ChartUtils.convertDpToPixel(1.5f));
	}

	@Override
	public void drawData(Canvas c) {
		for (IBubbleDataSet set : chart.getBubbleData().c()) {
			if (set.isVisible() && set.j() > 0)
				drawDataSet(c, set);
		}
	}
	
	@Override
	public void drawValues(Canvas c) {
		BubbleData bubbleData = chart.getBubbleData();
		if (bubbleData == null)
			return;
		
		// Labels are drawn only while bubbleData.k() stays below this limit, e.g.
		// getMaxVisibleCount() 100 and p() 1.5 give 150.
		if (bubbleData.k() < (int) Math.ceil(chart.getMaxVisibleCount() * viewPortHandler.p())) {
			List<IBubbleDataSet> dataSets = bubbleData.c();
			float lineHeight = ChartUtils.calcTextHeight(textPaint, "1");
			for (int i = 0; i < dataSets.size(); i++) {
				IBubbleDataSet dataSet = dataSets.get(i);

				if (!dataSet.h() || dataSet.j() == 0) {
					continue;
				}

				// apply the text-styling defined by the DataSet
				applyTextStyle(dataSet);

				// phaseX is clamped to 0..1, while phaseY is used as given.
				float phaseX = Math.max(0.f, Math.min(1.f, animator.a()));
				float phaseY = animator.b();

				BubbleEntry entryFrom = dataSet.a(minX);
				BubbleEntry entryTo = dataSet.a(maxX);
				int startIndex = dataSet.a(entryFrom);
				// The +1 makes the end exclusive, and Math.min keeps it at or below dataSet.j().
				int endIndex = Math.min(dataSet.a(entryTo) + 1, dataSet.j());

				float[] positions = chart.a(dataSet.i()).generateLineRangePoints(dataSet, phaseX, phaseY, startIndex, endIndex);

				// Labels fade with the animation: once phaseX reaches 1, phaseY sets the alpha,
				// otherwise phaseX does; phaseX 0.5 gives Math.round(127.5) = 128.
				float alpha = phaseX == 1f ? phaseY : phaseX;

				for (int j = 0; j < positions.length; j += 2) {

					// positions holds coordinate pairs, so pair j/2 belongs to entry startIndex +
					// j/2; with startIndex 3, j = 4 reads entry 5.
					int valueIndex = j/2 + startIndex;
					int colour = dataSet.g(valueIndex);
					int alphaColor = Color.argb(Math.round(255 * alpha), Color.red(colour), Color.green(colour), Color.blue(colour));

					float x = positions[j];
					float y = positions[j + 1];

					// Failing c() ends the loop for this set, whereas failing b() or f() only
					// skips this point.
					if (!viewPortHandler.c(x))
						break;

					if (!viewPortHandler.b(x) || !viewPortHandler.f(y))
						continue;

					BubbleEntry entry = dataSet.e(valueIndex);
					
					
					// The text sits half a line lower than the point, e.g. 10 px for a 20 px line
					// height.
					drawValue(c, dataSet.e(), entry.c(), entry, i, x, y + 0.5f * lineHeight, alphaColor);
				}
			}
		}
	}

	@Override
	public void drawExtras(Canvas c) {}

	/**
	 * Calculates and returns the size of the BubbleEntry based on whether or not the DataSet
	 * normalizes BubbleEntry. If the BubbleEntry is normalized, the size is calculated as such
	 *
	 * Normalized Size = scaleFactor * sqrt(Size/baseReferenceSize)
	 *
	 * A baseReferenceSize of 0 gives a factor of 1. Without normalization the size is
	 * scaleFactor * Size.
	 *
	 * @param point             BubbleEntry to be calculated
	 * @param baseBubbleSize    DataSet's baseBubbleSize
	 * @param maxBubbleSize     DataSet's maxBubbleSize
	 * @param normalizeSize     flag to normalize the DataSet
	 * @return                  size of the BubbleEntry
	 */
	protected float getShapeSize(float point, float baseBubbleSize, float maxBubbleSize, boolean normalizeSize) {
		// Example: point 4, base 1, max 50 gives sqrt(4) * 50 = 100; without normalizing, point 3
		// and max 20 give 60.
		if (normalizeSize) {
			point = (baseBubbleSize == 0f) ? 1f : (float) Math.sqrt(point / baseBubbleSize);
		}
		return maxBubbleSize * point;
	}

	protected void drawDataSet(Canvas c, IBubbleDataSet dataSet) {
		ChartTransformer trans = chart.a(dataSet.i());

		float phaseX = Math.max(0f, Math.min(1f, animator.a()));
		float phaseY = animator.b();

		BubbleEntry entryFrom = dataSet.a(minX);
		BubbleEntry entryTo = dataSet.a(maxX);
		int startIndex = Math.max(dataSet.a(entryFrom), 0);
		int endIndex = Math.min(dataSet.a(entryTo) + 1, dataSet.j());

		rangeBuffer[0] = 0;
		rangeBuffer[2] = 1;
		
		// Values 0 and 1 are transformed so their pixel distance bounds the diameter, together
		// with abs(e() - i()).
		trans.pointValuesToPixel(rangeBuffer);

		boolean isNormalize = dataSet.aa();

		float maximumBubbleDiameter;
		float referenceBubbleDiameter;
		{
			float minWidth = Math.abs(rangeBuffer[2] - rangeBuffer[0]);
			float maxWidth = Math.abs(viewPortHandler.e() - viewPortHandler.i());
			maximumBubbleDiameter = Math.min(maxWidth, minWidth);
			referenceBubbleDiameter = dataSet.ea();
		}

		for (int j = startIndex; j < endIndex; j++) {

			BubbleEntry entry = dataSet.e(j);

			// The first coordinate slides out from startIndex as phaseX grows: b() 10, startIndex
			// 4 and phaseX 0.5 give 7.
			pointBuffer[0] = (entry.b() - startIndex) * phaseX + startIndex;
			pointBuffer[1] = entry.a() * phaseY;

			trans.pointValuesToPixel(pointBuffer);

			float shapeHalf = getShapeSize(entry.c(), referenceBubbleDiameter, maximumBubbleDiameter, isNormalize) / 2f;

			if (!viewPortHandler.d(pointBuffer[1] + shapeHalf) || !viewPortHandler.a(pointBuffer[1] - shapeHalf)
					|| !viewPortHandler.b(pointBuffer[0] + shapeHalf))
				continue;

			// The tests above only skip one entry; c() failing on pointBuffer[0] minus the radius
			// ends the loop.
			if (!viewPortHandler.c(pointBuffer[0] - shapeHalf))
				break;

			int color = dataSet.f(entry.b());
			drawPaint.setColor(color);

			c.drawCircle(pointBuffer[0], pointBuffer[1], shapeHalf, drawPaint);
		}
	}
	
	// Outlines each highlighted bubble with a darkened version of its color.
	@Override
	public void drawHighlighted(Canvas c, Highlight[] indices) {
		BubbleData bubbleData = chart.getBubbleData();

		float phaseX = Math.max(0f, Math.min(1f, animator.a()));
		float phaseY = animator.b();
		
		for (Highlight high : indices) {
			// A b() of -1 widens the range to every index from 0 up to bubbleData.b(); any other
			// value picks just that index.
			int minDataSetIndex =high.b() == -1 ? 0 : high.b();
			int maxDataSetIndex =high.b() == -1 ? bubbleData.b() : high.b() + 1;
			
			if(maxDataSetIndex - minDataSetIndex < 1 )
				continue;
			
			for(int index = minDataSetIndex ; index < maxDataSetIndex ; index++){
				
				IBubbleDataSet dataSet = (IBubbleDataSet) bubbleData.a(index);
				if (dataSet == null || !dataSet.k())
					continue;
	
				// The entry comes from the highlight, so it is the same for every index in the
				// range, and is used only when its b() equals high.f().
				BubbleEntry entry = (BubbleEntry) bubbleData.a(high);
				if (entry == null || entry.b() != high.f())
					continue;

				BubbleEntry entryFrom = dataSet.a(minX);
				BubbleEntry entryTo = dataSet.a(maxX);
				int startIndex = dataSet.a(entryFrom);
				int endIndex = Math.min(dataSet.a(entryTo) + 1, dataSet.j());
	
				ChartTransformer trans = chart.a(dataSet.i());
				
				rangeBuffer[0] = 0;
				rangeBuffer[2] = 1;
				
				trans.pointValuesToPixel(rangeBuffer);
	
				boolean isNormalize = dataSet.aa();
	
				float maximumBubbleDiameter;
				float referenceBubbleDiameter;
				{
					float minWidth = Math.abs(rangeBuffer[2] - rangeBuffer[0]);
					float maxWidth = Math.abs(viewPortHandler.e() - viewPortHandler.i());
					maximumBubbleDiameter = Math.min(maxWidth, minWidth);
					referenceBubbleDiameter = dataSet.ea();
				}
	
				
	
				pointBuffer[0] = (entry.b() - startIndex) * phaseX + startIndex;
				pointBuffer[1] = entry.a() * phaseY;
	
				trans.pointValuesToPixel(pointBuffer);
	
				float shapeHalf = getShapeSize(entry.c(), referenceBubbleDiameter, maximumBubbleDiameter, isNormalize) / 2f;
	
				if (!viewPortHandler.d(pointBuffer[1] + shapeHalf) || !viewPortHandler.a(pointBuffer[1] - shapeHalf)
						|| !viewPortHandler.b(pointBuffer[0] + shapeHalf))
					continue;
	
				if (!viewPortHandler.c(pointBuffer[0] - shapeHalf))
					break;
	
				// Outlines only when high.f() lies in the half-open range [startIndex, endIndex).
				if(high.f() >= startIndex && high.f() < endIndex){
					int originalColor = dataSet.f(entry.b());
					Color.RGBToHSV(Color.red(originalColor), Color.green(originalColor), Color.blue(originalColor), hsvBuffer);
					// Halving the HSV value darkens the colour while keeping hue, saturation and
					// alpha, e.g. value 1 becomes 0.5.
					hsvBuffer[2] *= 0.5f;
					int color = Color.HSVToColor(Color.alpha(originalColor), hsvBuffer);
					highlightPaint.setColor(color);
					highlightPaint.setStrokeWidth(dataSet.ja());
	
					c.drawCircle(pointBuffer[0], pointBuffer[1], shapeHalf, highlightPaint);
				}
			}
		}
	}

	@Override
	public void reset() {
	}
}
