/*
 * Chart data provider contract that also exposes bubble chart data.
 */
package unnamed;

import com.github.mikephil.charting.data.BubbleData;

public abstract interface BubbleDataProvider extends BarLineDataProvider
{
  public abstract BubbleData getBubbleData();
}
