/*
 * Adds access to candle chart data on top of BarLineDataProvider.
 */
package unnamed;

import com.github.mikephil.charting.data.CandleData;

public interface CandleDataSource extends BarLineDataProvider { CandleData getCandleData(); }
