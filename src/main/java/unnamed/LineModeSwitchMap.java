/*
 * Maps each LineDataSet.Mode ordinal to a fixed case number from 1 to 4, so code can branch on
 * stable numbers even if the library's enum order changes.
 */
package unnamed;

import com.github.mikephil.charting.data.LineDataSet;

/**
 * Maps line modes to switch case indices.
 */
class LineModeSwitchMap
{
  /**
   * Sized to the enum's constant count at class load; any mode not assigned below stays 0.
   */
  static final int[] $SwitchMap$com$github$mikephil$charting$data$LineDataSet$Mode = new int[LineDataSet.Mode.values().length];

  static
  {
    // Constants missing at runtime are skipped
    try
    {
      $SwitchMap$com$github$mikephil$charting$data$LineDataSet$Mode[LineDataSet.Mode.LINEAR.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$github$mikephil$charting$data$LineDataSet$Mode[LineDataSet.Mode.STEPPED.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$github$mikephil$charting$data$LineDataSet$Mode[LineDataSet.Mode.CUBIC_BEZIER.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$github$mikephil$charting$data$LineDataSet$Mode[LineDataSet.Mode.HORIZONTAL_BEZIER.ordinal()] = 4;
    }
    catch (NoSuchFieldError e) {}
  }
}
