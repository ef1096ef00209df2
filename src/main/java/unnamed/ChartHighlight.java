/*
 * Mutable holder for one highlighted chart point: its x and y positions, entry index, data set
 * index and data set.
 */
package unnamed;

public class ChartHighlight
{
  public float xPosition;

  public float yPosition;

  public int xIndex;
  public int dataSetIndex;
  public ChartDataSet axisInfo;

  public ChartHighlight(float xPosition, float yPosition, int xIndex, int dataSetIndex, ChartDataSet axisInfo)
  {
    this.xPosition = xPosition;
    this.yPosition = yPosition;
    this.xIndex = xIndex;
    this.dataSetIndex = dataSetIndex;
    this.axisInfo = axisInfo;
  }

  /**
   * Leaves xIndex at 0.
   */
  public ChartHighlight(float xPosition, float yPosition, int dataSetIndex, ChartDataSet axisInfo)
  {
    this(xPosition, yPosition, 0, dataSetIndex, axisInfo);
  }

  /**
   * Sets xPosition to NaN and xIndex to 0 when only a y position is known.
   */
  public ChartHighlight(float yPosition, int dataSetIndex, ChartDataSet axisInfo)
  {
    this(Float.NaN, yPosition, 0, dataSetIndex, axisInfo);
  }
}
