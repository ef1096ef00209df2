package com.zennovex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws a pie chart whose slices are sized relative to the total size of the pie.
 */
public class PieChart extends View {

	/**
	 * Actual pie members, one for each piece of pie.
	 */
	private List slices = new ArrayList();
	/**
	 * The angle at which the first piece begins
	 */
	private float startAngle;
	/**
	 * Size of the pie in the total units.
	 */
	private float total;
	/**
	 * Whether to show labels for each pie piece.
	 */
	private boolean showPieceLabels;
	/**
	 * The width of the current pie chart.
	 */
	private int width;
	/**
	 * The height of current pie chart.
	 */
	private int height;
	/**
	 * The paint used for the slice borders.
	 */
	private Paint borderPaint;
	/**
	 * The paint used for the wedge fill.
	 */
	private Paint fillPaint;
	/**
	 * The paint used for piece labels.
	 */
	private Paint textPaint;
	/**
	 * The bounds of the actual pie minus padding.
	 */
	private RectF pieBounds;
	/**
	 * Whether to allow a non-circular pie.
	 */
	private boolean allowEllipses;
	/**
	 * Expected text bounds, used for each rendering.
	 */
	private Rect labelBounds;

	/**
	 * Constructor.
	 *
	 * @param context - Context for Android.
	 */
	public PieChart(Context context) {
		this(context, null);
	}

	/**
	 * Constructor.
	 *
	 * @param context - Context for Android.
	 * @param attrs   - Attributes for Android.
	 */
	public PieChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Constructor.
	 *
	 * @param context      - Context for Android.
	 * @param attrs        - Attributes for Android.
	 * @param defStyleAttr - Styling attributes for Android.
	 */
	public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Reset the pie
		if (this.slices != null) {
			this.slices.clear();
		}
		this.total = 0;
		// Reset pie chart drawings
		this.invalidate();
		// Initialize to default rectangle for memory allocation efficiency
		this.pieBounds = new RectF();
		// Default to allowing ellipses.
		this.allowEllipses = true;

		// Initialize to 0x0 rectangle for memory allocation efficiency
		this.labelBounds = new Rect();
		// Default to not showing individual pie piece labels
		this.showPieceLabels = false;

		this.fillPaint = new Paint();
		this.fillPaint.setAntiAlias(true);
		this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		this.fillPaint.setColor(Color.GRAY);
		this.fillPaint.setStrokeWidth(0.5F);

		this.borderPaint = new Paint();
		this.borderPaint.setAntiAlias(true);
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setColor(Color.BLACK);
		this.borderPaint.setStrokeWidth(0.5F);

		this.textPaint = new Paint();
		this.textPaint.setAntiAlias(true);
		this.textPaint.setColor(Color.BLACK);

		// Start at the 0 degree mark
		this.startAngle = 0;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.width = w;
		this.height = h;
		this.updateBounds();
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);

		this.updateBounds();
		this.invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Bounds and slices must be defined
		if (this.pieBounds == null || this.slices.size() <= 0) {
			return;
		}

		// Draw border only if border color is not transparent
		boolean showBorder = (this.borderPaint.getColor() & 0xff000000) != 0;
		float start = this.startAngle;
		float percent;
		float sweep;
		// Centre of the pie bounds, which may differ from the view centre.
		float centerX = this.pieBounds.centerX();
		float centerY = this.pieBounds.centerY();
		double angle;
		// Semi-axes of the pie
		float a = (this.pieBounds.right - this.pieBounds.left) / 2;
		float b = (this.pieBounds.bottom - this.pieBounds.top) / 2;

		this.total = 0;
		for (Iterator i = this.slices.iterator(); i.hasNext(); ) {
			this.total += ((PieSlice) i.next()).getValue();
		}

		canvas.save();

		for (Iterator i = this.slices.iterator(); i.hasNext(); ) {
			PieSlice slice = (PieSlice) i.next();

			// Example: with a total of 100, a slice of 30 gives 0.3 and a sweep of 108 degrees.
			percent = slice.getValue() / this.total;
			sweep = 360 * percent;

			this.fillPaint.setColor(slice.getColor());

			// useCenter true closes the arc to the centre, forming a wedge. Angles are in degrees,
			// measured clockwise from 3 o'clock.
			canvas.drawArc(this.pieBounds, start, sweep, true, this.fillPaint);

			if (showBorder) {
				// Find cartesian of starting sweep, and draw the slice edge
				angle = start * 0.017453292F;
				// x = x0 + a*cos(b)
				// y = y0 + a*sin(b)
				canvas.drawLine(centerX, centerY, (float) (centerX + (a * Math.cos(angle))), (float) (centerY + (b * Math.sin(angle))), this.borderPaint);
			}

			if (this.showPieceLabels) {
				// Find middle
				angle = (sweep / 2 + start) * 0.017453292F;
				// Shown as a percentage with one decimal: 0.3 becomes "30.0".
				String text = String.format("%1.1f", percent * 100);
				this.textPaint.getTextBounds(text, 0, text.length(), this.labelBounds);
				// Find inner bounds
				float a2 = (float) (centerX + (a * 0.7) * Math.cos(angle) - (this.labelBounds.width() / 2));
				float b2 = (float) (centerY + (b * 0.7) * Math.sin(angle) + (this.labelBounds.height() / 2));
				canvas.drawText(text, a2, b2, this.textPaint);
			}

			// increment start
			start += sweep;
		}

		// Restore saved canvas
		canvas.restore();
	}

	/**
	 * Gets all the slices. This is a live collection.
	 *
	 * @return collection of slices in the pie
	 */
	public List getPie() {
		// Changes to this list appear only after the view is invalidated.
		return this.slices;
	}

	/**
	 * Gets the size of the pie in arbitrary units.
	 *
	 * @return size of the pie
	 */
	public float getPieSize() {
		return this.total;
	}

	/**
	 * Sets the angle where chart will begin.
	 *
	 * @param startAngle - Angle to start the pie at. (0 - 360) The angle will wrap at 360 degrees.
	 */
	public void setStartAngle(float startAngle) {
		// Java's % keeps the sign: 450 becomes 90, while -30 stays -30.
		this.startAngle = startAngle % 360;
		this.invalidate();
	}

	/**
	 * Sets the border color of the slices. This doesn't affect the slice fill colors.
	 *
	 * @param color - Color for the slice borders.
	 */
	public void setPieSliceColor(int color) {
		// This does not invalidate, so the change shows at the next redraw.
		this.borderPaint.setColor(color);
	}

	/**
	 * Sets whether an oblong chart will be allowed.
	 *
	 * @param allow Whether the pie chart will be allowed to be stretched along an axis.
	 */
	public void setAllowEllipses(boolean allow) {
		// This takes effect only at the next size or padding change, when updateBounds runs.
		this.allowEllipses = allow;
	}

	/**
	 * Sets whether to show the labels for each piece.
	 *
	 * @param show - Whether to show the percentage on each pie piece.
	 */
	public void setShowPiePieceLabels(boolean show) {
		this.showPieceLabels = show;
	}

	/**
	 * Sets a color for all the text in the chart.
	 *
	 * @param color - Color for the textlabels.
	 */
	public void setTextColor(int color) {
		this.textPaint.setColor(color);
	}

	/**
	 * Sets the size for all the text labels in the chart.
	 *
	 * @param size - Text size for the textlabels.
	 */
	public void setTextSize(float size) {
		this.textPaint.setTextSize(size);
	}

	/**
	 * Updates boundaries after a size or padding change.
	 */
	private void updateBounds() {
		// Bounds may not exist yet when called during super construction.
		if (this.pieBounds != null) {
			this.pieBounds.left = this.getPaddingLeft();
			this.pieBounds.top = this.getPaddingTop();
			this.pieBounds.right = this.width - this.getPaddingRight();
			this.pieBounds.bottom = this.height - this.getPaddingBottom();

			if (!this.allowEllipses) {
				// Measure deltas to constrain ovals
				float dx = this.pieBounds.right - this.pieBounds.left;
				float dy = this.pieBounds.bottom - this.pieBounds.top;

				// Fix only for larger dimension
				if (dy > dx) {
					this.pieBounds.bottom = this.pieBounds.top + dx;
				} else {
					this.pieBounds.right = this.pieBounds.left + dy;
				}
			}
		}
	}
}
