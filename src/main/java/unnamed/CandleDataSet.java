package unnamed;

import android.graphics.Paint;

import com.github.mikephil.charting.data.CandleEntry;

/**
 * Read-only styling for candle chart data; the color getters return packed color ints as used by
 * Paint.
 */
public interface CandleDataSet extends CandleDataSetBase<CandleEntry> {

    float getShadowWidth();

    int getShadowColor();

    float getBarSpace();

    Paint.Style getIncreasingPaintStyle();

    Paint.Style getDecreasingPaintStyle();

    boolean isShowCandleBar();

    int getDecreasingColor();

    int getIncreasingColor();

    boolean isShadowEnabled();

    int getNeutralColor();

}
