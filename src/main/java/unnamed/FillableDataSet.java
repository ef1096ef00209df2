package unnamed;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

/**
 * Adds fill colour, drawable, alpha, line width and the fill switch to candle data sets of chart
 * entries.
 */
public interface FillableDataSet<T extends Entry> extends CandleDataSetBase<T> {

    /**
     * Returns the color that is used for filling.
     */
    int getFillColor();

    /**
     * Returns the drawable used for filling.
     */
    Drawable getFillDrawable();

    /**
     * Returns the alpha value that is used for filling.
     */
    int getAlpha();

    /**
     * Returns the width of the line.
     */
    float getLineWidth();

    /**
     * Returns true if filled drawing is enabled, false if not.
     */
    boolean isFilled();
}
