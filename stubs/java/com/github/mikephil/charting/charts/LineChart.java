/*
 * Stand-in for MPAndroidChart (2.x)'s com.github.mikephil.charting.charts.LineChart: a view that
 * draws the line data it is given against a left and a right value axis, with the x values as
 * labels below, grid lines, and a description. It shows at most the visible x range set, starting
 * at the x index it was moved to.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;
    private String description = "";
    private int descriptionColor = Color.BLACK;
    private float descriptionX = Float.NaN;
    private float descriptionY = Float.NaN;
    private float visibleXRangeMinimum;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float viewX;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return data;
    }

    public LineData getLineData() {
        return data;
    }

    /** Drops the data; the chart draws nothing until it has data again. */
    public void clear() {
        data = null;
        invalidate();
    }

    /** Works the axes' data ranges out again; an axis with no data of its own takes the other's. */
    public void notifyDataSetChanged() {
        if (data != null) {
            float minLeft = data.getYMin(YAxis.AxisDependency.LEFT);
            float maxLeft = data.getYMax(YAxis.AxisDependency.LEFT);
            float minRight = data.getYMin(YAxis.AxisDependency.RIGHT);
            float maxRight = data.getYMax(YAxis.AxisDependency.RIGHT);
            axisLeft.calculate(Float.isNaN(minLeft) ? minRight : minLeft, Float.isNaN(maxLeft) ? maxRight : maxLeft);
            axisRight.calculate(Float.isNaN(minRight) ? minLeft : minRight, Float.isNaN(maxRight) ? maxLeft : maxRight);
        }
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    /** Where the description's right end and baseline go, in pixels. */
    public void setDescriptionPosition(float x, float y) {
        descriptionX = x;
        descriptionY = y;
    }

    public void setDescriptionColor(int color) {
        descriptionColor = color;
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        visibleXRangeMinimum = minXRange;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
    }

    /** Puts the left edge of the view at this x index, as far as the data reaches. */
    public void moveViewToX(float xIndex) {
        viewX = xIndex;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics font = paint.getFontMetrics();
        float pad = 4 * density;
        float labelWidth = paint.measureText("-000.0");
        viewPortHandler.setChartDimens(getWidth(), getHeight());
        viewPortHandler.restrainViewPort(axisLeft.isEnabled() ? labelWidth + 2 * pad : pad, pad,
                axisRight.isEnabled() ? labelWidth + 2 * pad : pad, font.descent - font.ascent + 2 * pad);

        if (data != null) {
            int xMax = data.getXValCount() - 1;
            for (int i = 0; i < data.getDataSetCount(); i++) {
                ILineDataSet set = data.getDataSetByIndex(i);
                for (int j = 0; j < set.getEntryCount(); j++) {
                    xMax = Math.max(xMax, set.getEntryForIndex(j).getXIndex());
                }
            }
            float range = Math.max(1, xMax);
            float visible = Math.max(Math.min(range, visibleXRangeMaximum), Math.min(visibleXRangeMinimum, range));
            float start = Math.max(0, Math.min(viewX, range - visible));

            drawYAxis(canvas, axisLeft, true);
            drawYAxis(canvas, axisRight, false);
            drawXAxis(canvas, start, visible, font);
            canvas.save();
            canvas.clipRect(viewPortHandler.contentLeft(), viewPortHandler.contentTop(),
                    viewPortHandler.contentRight(), viewPortHandler.contentBottom());
            for (int i = 0; i < data.getDataSetCount(); i++) {
                drawLine(canvas, data.getDataSetByIndex(i), start, visible);
            }
            canvas.restore();
        }

        if (!description.isEmpty()) {
            paint.setColor(descriptionColor);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description,
                    Float.isNaN(descriptionX) ? getWidth() - viewPortHandler.offsetRight() - 10 : descriptionX,
                    Float.isNaN(descriptionY) ? getHeight() - viewPortHandler.offsetBottom() - 10 : descriptionY,
                    paint);
        }
    }

    private float xPixel(float x, float start, float visible) {
        return viewPortHandler.contentLeft() + (x - start) / visible * viewPortHandler.contentWidth();
    }

    private float yPixel(YAxis axis, float value) {
        float min = axis.getAxisMinValue();
        float max = axis.getAxisMaxValue();
        float span = max > min ? max - min : 1f;
        return viewPortHandler.contentBottom() - (value - min) / span * viewPortHandler.contentHeight();
    }

    /** labelCount labels from the axis minimum to its maximum; the left axis also draws the grid. */
    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float min = axis.getAxisMinValue();
        float max = axis.getAxisMaxValue();
        int count = axis.getLabelCount();
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? viewPortHandler.contentLeft() - 4 * density : viewPortHandler.contentRight() + 4 * density;
        for (int i = 0; i < count; i++) {
            float value = min + (max - min) * i / (count - 1);
            float y = yPixel(axis, value);
            if (left) {
                paint.setColor(Color.LTGRAY);
                paint.setStrokeWidth(1);
                canvas.drawLine(viewPortHandler.contentLeft(), y, viewPortHandler.contentRight(), y, paint);
            }
            paint.setColor(Color.DKGRAY);
            canvas.drawText(axis.getValueFormatter().getFormattedValue(value, axis), x, y + paint.getTextSize() / 3, paint);
        }
    }

    /** The x values as labels; without a set skip, as many are left out as keep them from overlapping. */
    private void drawXAxis(Canvas canvas, float start, float visible, Paint.FontMetrics font) {
        List<String> labels = data.getXVals();
        float step = viewPortHandler.contentWidth() / visible;
        int skip = xAxis.getLabelsToSkip();
        int modulus = skip >= 0 ? skip + 1 : Math.max(1, (int) Math.ceil(paint.measureText("0000") / Math.max(step, 1f)));
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        float y = viewPortHandler.contentBottom() - font.ascent + 2 * density;
        for (int i = (int) Math.ceil(start); i <= start + visible && i < labels.size(); i++) {
            if (i % modulus == 0) {
                canvas.drawText(labels.get(i), xPixel(i, start, visible), y, paint);
            }
        }
        paint.setColor(Color.GRAY);
        for (Float limit : xAxis.getLimitLines()) {
            float x = xPixel(limit, start, visible);
            canvas.drawLine(x, viewPortHandler.contentTop(), x, viewPortHandler.contentBottom(), paint);
        }
    }

    private void drawLine(Canvas canvas, ILineDataSet set, float start, float visible) {
        YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = xPixel(e.getXIndex(), start, visible);
            float y = yPixel(axis, e.getVal());
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
    }
}
