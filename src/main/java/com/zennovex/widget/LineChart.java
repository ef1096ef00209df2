package com.zennovex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.Styleables;

/**
 * <p>LineChart</p>
 * <p>Can draw a line graph of one or more data sets. This chart is restricted to a single X,Y range, shared by all
 * data sets. Optionally, it can display in scrolling mode (shifting the X range so that the newest point is pinned to
 * the right side).</p>
 */
public class LineChart extends View {

	/**
	 * Number of data points to display within the chart's x range when auto-rolling.
	 */
	private int maxDisplayPoints;
	/**
	 * The x range in use (can be automatically adjusted, manually adjusted, or automatically rolling).
	 */
	private float[] xAxisRange = new float[2];
	/**
	 * The y range in use (can be automatically adjusted or manually adjusted).
	 */
	private float[] yAxisRange = new float[2];
	/**
	 * Collection of individual data sets.
	 */
	private Map dataSets = new HashMap();
	/**
	 * True if autoscrolling the X-axis window to show new data points on the right.
	 */
	private boolean xAxisAutoRolling;
	/**
	 * Current width of the chart.
	 */
	private int width;
	/**
	 * Current height of the chart.
	 */
	private int height;
	/**
	 * Whether to show the x axis labels along the bottom of the chart.
	 */
	private boolean showXAxisLabel;
	/**
	 * Whether the x range is expanded to include all data points.
	 */
	private boolean xAxisAutoAdjustRange;
	/**
	 * Whether the individual data points are visible.
	 */
	private PointVisibility showPoints;
	/**
	 * Whether the y axis labels are displayed on the left side.
	 */
	private boolean showYAxisLabel;
	/**
	 * Whether the y range is expanded to include all data points.
	 */
	private boolean yAxisAutoAdjustRange;
	/**
	 * The linepaint used to connect individual data points.
	 */
	private Paint linePaint;
	/**
	 * The point paint used for individual data point marks.
	 */
	private Paint pointPaint;
	/**
	 * The default radius for each data point mark.
	 */
	private float pointRadius;
	/**
	 * The axis paint used to draw axis lines.
	 */
	private Paint axisPaint;
	/**
	 * The grid paint used to draw axis grid lines.
	 */
	private Paint gridPaint;
	/**
	 * Used to measure and render axis labels.
	 */
	private Paint labelPaint;
	/**
	 * The format used to render the x axis label values.
	 */
	private String xAxisLabelFormat;
	/**
	 * The number of ticks between the 0 x axis tick and the maximum.
	 */
	private int xAxisTicks;
	/**
	 * The format used to render the y axis label values.
	 */
	private String yAxisLabelFormat;
	/**
	 * Whether to show background grid lines.
	 */
	private boolean showGrid;
	/**
	 * The number of ticks between the 0 y axis tick and the maximum.
	 */
	private int yAxisTicks;
	/**
	 * The bounds of the chart minus padding.
	 */
	private RectF chartBounds = new RectF();
	/**
	 * Reusable bounds for measuring axis label text.
	 */
	private Rect textBounds = new Rect();


	/**
	 * Constructor.
	 *
	 * @param context - Context for Android.
	 */
	public LineChart(Context context) {
		this(context, null);
	}

	/**
	 * Constructor.
	 *
	 * @param context - Context for Android.
	 * @param attrs   - Attributes for Android.
	 */
	public LineChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Constructor.
	 *
	 * @param context      - Context for Android.
	 * @param attrs        - Attributes for Android.
	 * @param defStyleAttr - Style Attributes for Android.
	 */
	public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Every index read below is a position in this styleable array. Reordering the array
		// changes which attribute each read returns.
		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.LineChart);

		boolean showGrid = a.getBoolean(2, false);
		setShowGrid(showGrid);

		// Any unrecognised value falls back to DRAWABLE_ONLY.
		int showPoints = a.getInt(3, PointVisibility.DRAWABLE_ONLY.value);
		PointVisibility v;
		if (showPoints == PointVisibility.ALL.value) {
			v = PointVisibility.ALL;
		} else if (showPoints == PointVisibility.NONE.value) {
			v = PointVisibility.NONE;
		} else {
			v = PointVisibility.DRAWABLE_ONLY;
		}
		setShowPoints(v);

		// 0 makes rolling estimate its point count from the chart width and leaves the rolling
		// flag as it is. The next line turns rolling off explicitly.
		this.setMaxDisplayPoints(0);

		setXAxisAutoRolling(false);

		boolean showXAxisLabel = a.getBoolean(6, true);
		setShowXAxisLabel(showXAxisLabel);

		setXAxisLabelFormat("%1.1f");

		int xAxisTicks = a.getInt(7, 6);
		setXAxisTicks(xAxisTicks);

		// setXAxisRange ignores (0, 0) because high is not greater than low. The range stays at
		// its zero defaults, and auto-adjust is not disabled.
		setXAxisRange(0, 0);

		setXAxisAutoAdjustRange(true);

		boolean showYAxisLabel = a.getBoolean(8, true);
		setShowYAxisLabel(showYAxisLabel);

		setYAxisLabelFormat("%1.1f");

		int yAxisTicks = a.getInt(9, 6);
		setYAxisTicks(yAxisTicks);

		setYAxisRange(0, 0);

		setYAxisAutoAdjustRange(true);

		axisPaint = new Paint();
		axisPaint.setAntiAlias(false);
		axisPaint.setStyle(Paint.Style.STROKE);
		axisPaint.setStrokeWidth(1);

		int axisLineColor = a.getColor(4, 0xff222222);
		setAxisLineColor(axisLineColor);

		gridPaint = new Paint();
		gridPaint.setAntiAlias(false);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(1);
		// Dashes are 5 px on and 5 px off, with a phase of 1.
		gridPaint.setPathEffect(new DashPathEffect(new float[]{5f, 5f}, 1f));

		int gridLineColor = a.getColor(5, 0xaa222222);
		setGridLineColor(gridLineColor);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.GRAY);
		linePaint.setStyle(Paint.Style.STROKE);
		float lineWidth = a.getDimension(10, 1.5F);
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setStrokeCap(Paint.Cap.ROUND);

		pointPaint = new Paint();
		pointPaint.setAntiAlias(true);
		pointPaint.setColor(Color.GRAY);
		// 0 selects FILL and 1 selects STROKE. Any other value, including the default 2, selects
		// FILL_AND_STROKE.
		int style = a.getInt(11, 2);
		Paint.Style s;
		if (style == 0) {
			s = Paint.Style.FILL;
		} else if (style == 1) {
			s = Paint.Style.STROKE;
		} else {
			s = Paint.Style.FILL_AND_STROKE;
		}
		pointPaint.setStyle(s);
		float pointLineWidth = a.getDimension(13, 1f);
		pointPaint.setStrokeWidth(pointLineWidth);
		pointRadius = a.getDimension(12, 2f);

		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		int textColor = a.getColor(1, Color.BLACK);
		setTextColor(textColor);
		float textSize = a.getDimension(0, 12f);
		setTextSize(textSize);
		a.recycle();

		// setLayerType only exists from Honeycomb on, so the call is guarded by API level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Disable hardware acceleration
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = -1;
		// A preferred width is computed only under AT_MOST. EXACTLY and UNSPECIFIED keep the size
		// from super.onMeasure. Example: 6 ticks with labels gives (6+1)*40 = 280 px plus the
		// horizontal padding.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
			// Size chart to accommodate all x-axis ticks, without truncating
			int xAxisLabels = showXAxisLabel ? this.xAxisTicks : 1;
			// Plus one for the label at the origin
			xAxisLabels = xAxisLabels + 1;
			float MAX_CHART_LABEL_WIDTH = 40f;
			width = (int) (xAxisLabels * MAX_CHART_LABEL_WIDTH);

			width = width + getPaddingLeft() + getPaddingRight();
		}

		int height = -1;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			// Size chart to accommodate all y-axis ticks, without truncating
			float textHeight = labelPaint.getTextSize();
			int yAxisLabels = this.showYAxisLabel ? this.yAxisTicks : 1;
			// Plus one for the label at the origin
			yAxisLabels = yAxisLabels + 1;
			// Example: text size 12 with 6 ticks gives (6+1)*12 = 84 px, plus the vertical padding
			// added below.
			yAxisLabels = (int) (textHeight * yAxisLabels);

			height = yAxisLabels + getPaddingTop() + getPaddingBottom();
		}

		// -1 marks a dimension that was not computed above.
		if (width > 0) {
			width = Math.max(this.getSuggestedMinimumWidth(), width);
		} else {
			width = this.getMeasuredWidth();
		}

		if (height > 0) {
			height = Math.max(this.getSuggestedMinimumHeight(), height);
		} else {
			height = this.getMeasuredHeight();
		}

		this.setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Kept for updateChartBounds, which derives right and bottom from these values.
		this.width = w;
		this.height = h;
		this.updateChartBounds();
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);

		this.updateChartBounds();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// At least one data set needs two or more points, because a line needs two.
		if (this.chartBounds == null || this.dataSets.size() <= 0 || this.getLargestDataSetSize() <= 1) {
			// Nothing to draw
			return;
		}

		// Determine x range
		float xLow = this.xAxisRange[0];
		// Auto-adjust only widens the configured range and never narrows it. With the default 0..0
		// range, 0 stays included: x data from 5 to 20 yields 0..20.
		float xHigh = this.xAxisRange[1];
		// Determine y range
		float yLow = this.yAxisRange[0];
		float yHigh = this.yAxisRange[1];

		// Determine new range
		for (Iterator i = this.dataSets.keySet().iterator(); i.hasNext(); ) {
			DataSet dataSet = (DataSet) i.next();

			// Adjust x min/max
			if (this.xAxisAutoAdjustRange) {
				if (xLow > dataSet.minX) {
					xLow = dataSet.minX;
				}
				if (xHigh < dataSet.maxX) {
					xHigh = dataSet.maxX;
				}
			}
			// Adjust y min/max
			if (this.yAxisAutoAdjustRange) {
				if (yLow > dataSet.minY) {
					yLow = dataSet.minY;
				}
				if (yHigh < dataSet.maxY) {
					yHigh = dataSet.maxY;
				}
			}
		}

		// Roll x axis window if scrolling is enabled
		if (this.xAxisAutoRolling) {
			// Measure maximum number of points to display in chart x range
			int c = this.maxDisplayPoints;
			// Example estimate: a chart 340 px wide gives (340 - 40) / 3 = 100 points.
			if (c == 0) {
				// Auto-rolling mode, so allocate a guess of maximum visible points
				float MIN_POINT_SEPARATION = 3f;
				c = (int) ((this.chartBounds.width() - 4 * 10f) / MIN_POINT_SEPARATION);
			}

			// Set x range to show only particular number of last visible data points
			for (Iterator i = this.dataSets.keySet().iterator(); i.hasNext(); ) {
				DataSet dataSet = (DataSet) i.next();
				List data = this.getPointsFor(dataSet);
				int m = 0;
				// This walks from the newest point backwards. Points below xLow end the walk, so
				// xLow can only move up. A set with fewer than c points in range leaves xLow
				// unchanged. With several sets, the last one to reach c decides, and HashMap order
				// is unspecified.
				for (int j = data.size() - 1; j >= 0; j--) {
					DataPoint point = (DataPoint) data.get(j);
					// Skip points above the current visible range, but don't break
					if (point.getX() > xHigh)
						continue;
					// If the current x range is above the current point, stop here
					if (point.getX() < xLow)
						break;
					// Move the x minimum to the n-th visible point counted from the end
					if (++m < c) {
						continue;
					}
					xLow = point.getX();
					break;
				}

			}
		}

		// Determine the range deltas for pixel mapping
		float xRange = xHigh - xLow;
		float yRange = yHigh - yLow;

		// Reduce the mapping surface to leave room for labels
		float yLabelOffset = 0;
		float xLabelOffset = 0;
		// The wider of the low and high y labels, plus 4 px, is reserved on the left. yLabelOffset
		// takes the text height.
		if (this.showYAxisLabel) {
			String x = String.format(this.yAxisLabelFormat, yLow);
			this.labelPaint.getTextBounds(x, 0, x.length(), this.textBounds);
			xLabelOffset = this.textBounds.width();

			x = String.format(this.yAxisLabelFormat, yHigh);
			this.labelPaint.getTextBounds(x, 0, x.length(), this.textBounds);
			xLabelOffset = (xLabelOffset < this.textBounds.width())
					? this.textBounds.width() : xLabelOffset;
			// Plus a little margin
			xLabelOffset = xLabelOffset + 4;

			yLabelOffset = this.textBounds.height();
		}

		float xLabelWidth = 0;
		if (this.showXAxisLabel) {
			String y = String.format(this.xAxisLabelFormat, xLow);
			this.labelPaint.getTextBounds(y, 0, y.length(), this.textBounds);
			xLabelWidth = this.textBounds.width();

			y = String.format(this.xAxisLabelFormat, xHigh);
			this.labelPaint.getTextBounds(y, 0, y.length(), this.textBounds);
			xLabelWidth = (xLabelWidth < this.textBounds.width())
					? this.textBounds.width() : xLabelWidth;
			// Plus a little margin
			xLabelWidth = xLabelWidth + 4;

			// When both label kinds are shown, this overwrites the height measured for the y
			// labels.
			yLabelOffset = this.textBounds.height();
		}

		// Half a label on each side keeps end labels centred on their ticks from spilling past the
		// bounds.
		float xOffset = xLabelWidth / 2;
		float yOffset = yLabelOffset / 2;

		// Determine plot area
		float top = this.chartBounds.top + (this.showYAxisLabel ? yOffset : 0);
		// Allocate labels add a little line spacing padding
		float bottom = this.chartBounds.bottom
				- (this.showXAxisLabel ? yLabelOffset + yOffset + 3 : yOffset);
		float left = this.chartBounds.left
				+ (this.showYAxisLabel ? xLabelOffset + 3 : xOffset);
		float right = this.chartBounds.right - xOffset;

		// Initial plot dimensions
		float viewHeight = bottom - top;
		float viewWidth = right - left;

		// This is the canvas state before any clipping. Each data set restores to it once drawn.
		int saveCount = canvas.save();

		// Draw x-axis line
		float xAxisStart = this.showYAxisLabel ? left - 3 : left;

		canvas.drawLine(xAxisStart, bottom, right, bottom, this.axisPaint);

		// Draw y-axis labels
		// Note this doesn't draw labels along the x axis, but parallel to the y axis
		if (this.showYAxisLabel) {
			// Beginning axis value
			canvas.drawText(String.format(this.yAxisLabelFormat, yLow), this.chartBounds.left, bottom + yOffset, this.labelPaint);

			// Range deltas
			float yDelta = (yHigh - yLow) / this.yAxisTicks;
			float viewDelta = (bottom - top) / this.yAxisTicks;

			// Current ranges
			float yValue = yLow;
			float position = bottom;
			float label;
			for (int i = 0; i < this.yAxisTicks; i++) {
				// Increment
				yValue += yDelta;
				// Scale to current pixel value
				position -= viewDelta;

				// Show grid lines
				if (this.showGrid) {
					canvas.drawLine(xAxisStart, position, right, position, this.gridPaint);
				}

				// Show helpful little tick mark
				canvas.drawLine(xAxisStart, position, left, position, this.axisPaint);

				// Moving the baseline down by half the text height roughly centres the label on
				// its tick.
				label = position + yOffset;

				canvas.drawText(String.format(this.yAxisLabelFormat, yValue), this.chartBounds.left, label, this.labelPaint);
			}
		}

		// Bottom of the y axis, extended below the x axis when x labels are shown
		float y = this.showXAxisLabel ? bottom + 3 : bottom;

		// Draw y-axis line
		canvas.drawLine(left, y, left, top, this.axisPaint);

		// Draw x-axis labels
		if (this.showXAxisLabel) {
			// Beginning axis value
			canvas.drawText(String.format(this.xAxisLabelFormat, xLow), left - xOffset, this.chartBounds.bottom, this.labelPaint);

			// Range deltas
			float xDelta = (xHigh - xLow) / this.xAxisTicks;
			// Set ticks
			float viewDelta = (right - left) / this.xAxisTicks;

			// Example: a range of 0..60 with 6 ticks places labels 10 through 60 at equal steps to
			// the right of left.
			float xValue = xLow;
			float position = left;
			float label;
			for (int i = 0; i < this.xAxisTicks; i++) {
				// Increment
				xValue += xDelta;
				// Scale to current pixel value
				position += viewDelta;

				// Show grid lines
				if (this.showGrid) {
					canvas.drawLine(position, y, position, top, this.gridPaint);
				}

				// Show helpful little tick mark
				canvas.drawLine(position, y, position, bottom, this.axisPaint);

				// Starting the text half a label width left of the tick centres it on the tick.
				label = position - xOffset;

				canvas.drawText(String.format(this.xAxisLabelFormat, xValue), label, this.chartBounds.bottom, this.labelPaint);
			}
		}

		// Draw parts, including lines and potentially repeated points
		for (Iterator j = this.dataSets.keySet().iterator(); j.hasNext(); ) {
			DataSet dataSet = (DataSet) j.next();

			this.linePaint.setColor(dataSet.getColor());
			this.pointPaint.setColor(dataSet.getColor());

			List data = this.getPointsFor(dataSet);

			// Clip chart contents outside the chart bounds
			canvas.save(Canvas.CLIP_SAVE_FLAG);
			// Segments that reach points outside the range are cut at the plot edges by this clip.
			canvas.clipRect(left, top, right, bottom);

			float lastX = left;
			float lastY = bottom;
			boolean hasLast = false;

			boolean willShow = true;
			int k = 0;
			// The loop ends right after the first point past xHigh, so the segment leading to it
			// is still drawn, clipped at the right edge.
			while (k < data.size() && willShow) {
				// Map the point to view coordinates
				DataPoint point = (DataPoint) data.get(k++);
				// Example: xLow 0, xHigh 10, left 30 and viewWidth 200 map x = 2.5 to 30 +
				// 0.25*200 = 80. Y is inverted because canvas y grows downward.
				float x = left + ((point.getX() - xLow) / xRange) * viewWidth;
				float currentY = bottom - ((point.getY() - yLow) / yRange) * viewHeight;

				boolean clipped = !(point.getY() >= yLow && point.getY() <= yHigh);
				// Points left of xLow are not drawn, but they still become the previous point. The
				// first visible segment therefore starts off-chart and is clipped.
				if (point.getX() >= xLow) {
					// Stop drawing input after exceeding the specified range
					if (clipped || point.getX() > xHigh) {
						// Save the current state before applying the clipped portion of the canvas
						canvas.save(Canvas.CLIP_SAVE_FLAG);
						canvas.clipRect(left, top, right, bottom);
						// Break after drawing
						willShow = point.getX() <= xHigh;
					}

					if (hasLast) {
						canvas.drawLine(lastX, lastY, x, currentY, this.linePaint);
					}

					if (!clipped) {
						canvas.restoreToCount(saveCount);
					}

					// && binds tighter than ||, so ALL draws every point and DRAWABLE_ONLY draws
					// only drawable points.
					if (this.showPoints == PointVisibility.ALL
							|| point.isDrawable() && this.showPoints == PointVisibility.DRAWABLE_ONLY) {
						canvas.drawCircle(x, currentY, this.pointRadius, this.pointPaint);
					}
				}

				lastX = x;
				lastY = currentY;
				hasLast = true;
			}
			canvas.restoreToCount(saveCount);
		}
		canvas.restoreToCount(saveCount);
	}

	/**
	 * Gets the names of the data sets.
	 *
	 * @return the names of the data sets
	 */
	public String[] getDataSetNames() {
		// Names come out in HashMap iteration order, which is unspecified.
		String[] names = new String[this.dataSets.size()];
		int index = 0;
		for (Iterator i = this.dataSets.keySet().iterator(); i.hasNext(); ) {
			DataSet dataSet = (DataSet) i.next();

			names[index++] = dataSet.getName();
		}
		return names;
	}

	/**
	 * Gets the points added using the default data set.
	 *
	 * @return the list of data points, or null if there is no default data set
	 */
	public List getPoints() {
		for (Iterator i = this.dataSets.keySet().iterator(); i.hasNext(); ) {
			DataSet dataSet = (DataSet) i.next();

			// The default set is the one named "data". null is returned when no set has that name.
			if (dataSet.getName().equals("data")) {
				return this.getPointsFor(dataSet);
			}
		}
		return null;
	}

	/**
	 * Sets the color for a single data series.
	 *
	 * @param name  - Name for the data series.
	 * @param color - Color for the data series.
	 */
	public void setDataSetColor(String name, int color) {
		DataSet result = null;
		for (Iterator i = this.dataSets.keySet().iterator(); i.hasNext(); ) {
			DataSet dataSet = (DataSet) i.next();

			if (dataSet.getName().equals(name)) {
				result = dataSet;
				break;
			}
		}
		if (result != null) {
			result.setColor(color);
		}
		this.invalidate();
	}

	/**
	 * Sets a color for all the text in the chart.
	 *
	 * @param color - Color for the text.
	 */
	public void setTextColor(int color) {
		this.labelPaint.setColor(color);
		this.invalidate();
	}

	/**
	 * Sets the size for all the text in the chart.
	 *
	 * @param size - Text size for the labels.
	 */
	public void setTextSize(float size) {
		this.labelPaint.setTextSize(size);
		this.invalidate();
	}

	/**
	 * Sets the color of the axis line.
	 * @param color
	 */
	public void setAxisLineColor(int color) {
		this.axisPaint.setColor(color);
		this.invalidate();
	}

	/**
	 * Allow to show the grid lines in the charts.
	 *
	 * @param showGrid - Show or hide the grid lines.
	 */
	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
		this.invalidate();
	}

	/**
	 * Sets the color of the grid line.
	 * @param color
	 */
	public void setGridLineColor(int color) {
		this.gridPaint.setColor(color);
		this.invalidate();
	}

	/**
	 * Sets whether the points are visible on this chart. See PointVisibility for supported values.
	 *
	 * @param pointVisibility Which data points are drawn.
	 */
	public void setShowPoints(PointVisibility pointVisibility) {
		// This does not invalidate, so the change shows at the next redraw.
		this.showPoints = pointVisibility;
	}

	/**
	 * Indicates whether to show x-axis labels.
	 *
	 * @param showLabel - A value of true will enable rendering of the x axis label.
	 */
	public void setShowXAxisLabel(boolean showLabel) {
		this.showXAxisLabel = showLabel;
		this.invalidate();
	}

	/**
	 * Sets the format used to render x axis label text.
	 *
	 * @param format - The rendering format.
	 */
	public void setXAxisLabelFormat(String format) {
		// Null or empty formats are ignored, and the previous format is kept.
		if (format != null && format.length() > 0) {
			this.xAxisLabelFormat = format;
		}
		this.invalidate();
	}

	/**
	 * Indicate whether to always resize the x axis range to include all data points.
	 *
	 * @param autoAdjustRange - True will auto-expand the x range with new points.
	 */
	public void setXAxisAutoAdjustRange(boolean autoAdjustRange) {
		this.xAxisAutoAdjustRange = autoAdjustRange;
		this.invalidate();
	}

	/**
	 * Sets the x axis range to a fixed value. Disables auto-adjusting and auto-rolling of the x range.
	 *
	 * @param low  - the lower inclusive bound of the range
	 * @param high - the upper inclusive bound of the range
	 */
	public void setXAxisRange(float low, float high) {
		// Only a strictly increasing range is accepted. A fixed range turns off both auto-adjust
		// and rolling. Any other input changes nothing but triggers a redraw.
		if (high > low) {
			this.setXAxisAutoAdjustRange(false);
			this.setXAxisAutoRolling(false);

			this.xAxisRange[0] = low;
			this.xAxisRange[1] = high;
		}
		this.invalidate();
	}

	/**
	 * Sets the number of ticks between the 0 x axis tick and the maximum.
	 *
	 * @param ticks - The number of x-axis ticks.
	 */
	public void setXAxisTicks(int ticks) {
		if (ticks > 0) {
			this.xAxisTicks = ticks;
		}
		this.invalidate();
	}

	/**
	 * Sets whether the x axis range should continuously roll (scroll) based
	 * on points recently added.
	 *
	 * @param autoRolling - A value of true will enable automatic scrolling for the maximum number of points.
	 */
	public void setXAxisAutoRolling(boolean autoRolling) {
		this.xAxisAutoRolling = autoRolling;
		this.invalidate();
	}

	/**
	 * Sets the number of points to display. Specifying a number greater than 0 will force the x axis range to roll.
	 *
	 * @param maxPoints - The maximum number of displayed points, 0 to estimate it from the chart width, or a negative
	 *                  number to disable rolling.
	 */
	public void setMaxDisplayPoints(int maxPoints) {
		// A positive count forces rolling. 0 keeps the rolling flag and estimates the count from
		// the width. A negative count turns rolling off. Non-positive input is stored as 0.
		if (maxPoints > 0) {
			// Roll x axis automatically
			this.setXAxisAutoRolling(true);
			this.maxDisplayPoints = maxPoints;
		} else {
			if (maxPoints < 0) {
				// Don't roll x axis automatically
				this.setXAxisAutoRolling(false);
			}
			this.maxDisplayPoints = 0;
		}
		this.invalidate();
	}

	/**
	 * Indicates whether to show y-axis labels.
	 *
	 * @param showLabel - A value of true will enable rendering of the y axis label.
	 */
	public void setShowYAxisLabel(boolean showLabel) {
		this.showYAxisLabel = showLabel;
		// y label visibility changes the AT_MOST height computed in onMeasure, so a relayout is
		// needed.
		this.requestLayout();
		this.invalidate();
	}

	/**
	 * Sets the format used to render y axis label text.
	 *
	 * @param format - The rendering format.
	 */
	public void setYAxisLabelFormat(String format) {
		if (format != null && format.length() > 0) {
			this.yAxisLabelFormat = format;
		}
		this.invalidate();
	}

	/**
	 * Indicate whether to always resize the y axis range to include all data points.
	 *
	 * @param autoAdjustRange - True will auto-expand the y range with new points.
	 */
	public void setYAxisAutoAdjustRange(boolean autoAdjustRange) {
		this.yAxisAutoAdjustRange = autoAdjustRange;
		this.invalidate();
	}

	/**
	 * Sets the y axis range to a fixed value. Disables auto-adjusting of the y range.
	 *
	 * @param low  - the lower inclusive bound of the range
	 * @param high - the upper inclusive bound of the range
	 */
	public void setYAxisRange(float low, float high) {
		if (high > low) {
			this.setYAxisAutoAdjustRange(false);

			this.yAxisRange[0] = low;
			this.yAxisRange[1] = high;
		}
		this.invalidate();
	}

	/**
	 * Sets the number of ticks between the 0 y axis tick and the maximum.
	 *
	 * @param ticks - The number of y-axis ticks.
	 */
	public void setYAxisTicks(int ticks) {
		// Non-positive counts are ignored, and the previous count is kept.
		if (ticks > 0) {
			this.yAxisTicks = ticks;
		}
		// The tick count changes the AT_MOST height computed in onMeasure.
		this.requestLayout();
		this.invalidate();
	}

	/**
	 * Update bounds when view changes dimensions.
	 * (Either size or padding changes)
	 */
	private void updateChartBounds() {
		// Bounds may not exist yet when called during super construction.
		if (this.chartBounds != null) {
			// width and height are 0 until the first onSizeChanged, so right and bottom can be
			// negative before then.
			this.chartBounds.left = this.getPaddingLeft();
			this.chartBounds.top = this.getPaddingTop();
			this.chartBounds.right = this.width - this.getPaddingRight();
			this.chartBounds.bottom = this.height - this.getPaddingBottom();
			this.invalidate();
		}
	}

	/**
	 * Gets the points added using a data set.
	 *
	 * @param dataSet - The data series to return.
	 */
	private List getPointsFor(DataSet dataSet) {
		return (List) this.dataSets.get(dataSet);
	}

	/**
	 * Returns the size of the largest data set.
	 */
	private int getLargestDataSetSize() {
		int c = 0;
		for (Iterator i = this.dataSets.keySet().iterator(); i.hasNext(); ) {
			DataSet dataSet = (DataSet) i.next();
			// Every key is expected to map to a non-null list here.
			c = this.getPointsFor(dataSet).size() > c
					? this.getPointsFor(dataSet).size() : c;
		}
		return c;
	}

}
