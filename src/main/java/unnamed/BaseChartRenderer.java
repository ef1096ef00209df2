package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;

/**
 * Base class for chart renderers. It holds the shared paints that subclasses style before drawing.
 */
public abstract class BaseChartRenderer extends AbstractRenderer {

    protected ChartAnimator animator;

    /** paint object for drawing with color */
    protected Paint drawPaint;

    /** paint object with dithering enabled */
    protected Paint bitmapPaint;

    /** paint object for drawing value text */
    protected Paint textPaint;

    /** paint object used for drawing highlights */
    protected Paint highlightPaint;

    public BaseChartRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
        this.animator = animator;
        drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawPaint.setStyle(Paint.Style.FILL);
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(63, 63, 63));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The 9 dp are converted to pixels once, when the renderer is constructed.
        textPaint.setTextSize(ChartUtils.convertDpToPixel(9f));
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is set directly in pixels, without any dp conversion.
        highlightPaint.setStrokeWidth(2f);
        highlightPaint.setColor(Color.rgb(255, 187, 115));
    }

    /**
     * Applies the style of the {@link ChartDataSet} to the {@link #textPaint}.
     *
     * @param dataSet The {@link ChartDataSet} containing the styling properties.
     */
    protected void applyTextStyle(ChartDataSet dataSet) {
        textPaint.setTypeface(dataSet.getValueTypeface());
        // The text size is set to whatever getYValueSum returns for the data set.
        textPaint.setTextSize(dataSet.getYValueSum());
    }

    /**
     * Convenience method to draw a given value.
     */
    public void drawValue(
            Canvas c,
            EntryValueFormatter formatter,
            float value,
            Entry entry,
            int dataIndex,
            float x,
            float y,
            int color
    ) {
        // The color stays on textPaint after this call, so later text drawn with it uses this
        // color until it is changed again.
        textPaint.setColor(color);
        // Because the paint is aligned to CENTER, x is the horizontal middle of the text and y is
        // its baseline.
        c.drawText(formatter.formatValue(value, entry, dataIndex, viewPortHandler), x, y, textPaint);
    }

    /**
     * Resets the renderer.
     */
    public abstract void reset();

    /**
     * Draw the actual data that is to be shown in the chart.
     *
     * @param c The canvas from the chart view.
     */
    public abstract void drawData(Canvas c);

    /**
     * Draw the highlighted data.
     *
     * @param c The canvas from the chart view.
     * @param indices The highlights to draw.
     */
    public abstract void drawHighlighted(Canvas c, Highlight[] indices);

    /**
     * Draw any extra information of the chart.
     *
     * @param c The canvas from the chart view.
     */
    public abstract void drawExtras(Canvas c);

    /**
     * Draw the values of the chart.
     *
     * @param c The canvas from the chart view.
     */
    public abstract void drawValues(Canvas c);

} // class : BaseChartRenderer
