/*
 * Exposes bar data and three boolean drawing flags on top of BarLineDataProvider.
 */
package unnamed;

import com.github.mikephil.charting.data.BarData;

public interface BarDataProvider extends BarLineDataProvider {

    BarData getBarData();
    boolean isDrawBarShadowEnabled();
    boolean isDrawValueAboveBarEnabled();
    boolean isHighlightFullBarEnabled();
}
