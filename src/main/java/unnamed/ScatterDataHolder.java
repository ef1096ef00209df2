/*
 * Chart data provider that also exposes scatter data.
 */
package unnamed;

public interface ScatterDataHolder extends BarLineDataProvider
{
  com.github.mikephil.charting.data.ScatterData getScatterData();
}
