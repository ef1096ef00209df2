/*
 * Tracks a chart's pixel size, the content rectangle inside it, and a touch matrix whose scale and
 * translation are kept within limits. Size changes go through setContentSize, which keeps the four
 * margins and rebuilds contentRect. Gesture matrices come from getZoomMatrix or centerViewPort and
 * are applied through refresh, which runs constrain and copies the clamped result back. constrain
 * is the only method that updates scaleX, scaleY, transX and transY, and each min/max setter calls
 * it at once, so the stored matrix is re-clamped to the new limits.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler
{
  protected final Matrix matrix = new Matrix();
  protected RectF contentRect = new RectF();
  protected float chartWidth = 0.0F;
  protected float chartHeight = 0.0F;
  private float minScaleY = 1.0F;
  /**
   * Float.MAX_VALUE, so the upper scale limits start effectively unbounded.
   */
  private float maxScaleY = 3.4028235E+38F;
  private float minScaleX = 1.0F;
  private float maxScaleX = 3.4028235E+38F;
  private float scaleX = 1.0F;
  private float scaleY = 1.0F;
  private float transX = 0.0F;
  private float transY = 0.0F;
  private float dragOffsetX = 0.0F;
  private float dragOffsetY = 0.0F;
  /**
   * Scratch buffer reused by every constrain call for the matrix's nine values.
   */
  protected final float[] matrixValues = new float[9];

  public void setRectOffsets(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4)
  {
    // The arguments are left, top, right and bottom margins; right and bottom are measured back
    // from chartWidth and chartHeight, so the chart size must be known first.
    this.contentRect.set(paramFloat1, paramFloat2, this.chartWidth - paramFloat3, this.chartHeight - paramFloat4);
  }

  public void setContentSize(float paramFloat1, float paramFloat2)
  {
    // The margins are read before the size changes because the right and bottom margins are
    // derived from the current size. With width 400 and right edge 380 the right margin is 20, so
    // after a new width of 600 the edge becomes 580 instead of staying at 380.
    float f1 = getOffsetLeft();
    float f2 = getOffsetTop();
    float f3 = getOffsetRight();
    float f4 = getOffsetBottom();
    this.chartHeight = paramFloat2;
    this.chartWidth = paramFloat1;
    setRectOffsets(f1, f2, f3, f4);
  }

  public void setScaleMinMax(float paramFloat1, float paramFloat2)
  {
    float f = paramFloat2;
    // A maximum of zero means no upper limit, and a minimum below 1 is raised to 1, so the scale
    // can never drop below the unscaled view; only the X limits change here.
    if (f == 0.0F)
      f = 3.4028235E+38F;
    if (paramFloat1 < 1.0F)
      paramFloat1 = 1.0F;
    this.minScaleX = paramFloat1;
    this.maxScaleX = f;
    constrain(this.matrix, this.contentRect);
  }

  public boolean isInTopBound(float paramFloat)
  {
    return this.contentRect.top <= paramFloat;
  }

  public float getContentBottom()
  {
    return this.contentRect.bottom;
  }

  public float getContentHeight()
  {
    return this.contentRect.height();
  }

  public float getContentLeft()
  {
    return this.contentRect.left;
  }

  public float getContentRight()
  {
    return this.contentRect.right;
  }

  public float getContentTop()
  {
    return this.contentRect.top;
  }

  public float getContentWidth()
  {
    return this.contentRect.width();
  }

  public float getChartHeight()
  {
    return this.chartHeight;
  }

  public float getChartWidth()
  {
    return this.chartWidth;
  }

  public PointF getContentCenter()
  {
    return new PointF(this.contentRect.centerX(), this.contentRect.centerY());
  }

  public RectF getContentRect()
  {
    return this.contentRect;
  }

  public Matrix getMatrixTouch()
  {
    return this.matrix;
  }

  public float getScaleX()
  {
    return this.scaleX;
  }

  public float getScaleY()
  {
    return this.scaleY;
  }

  public boolean hasChartDimens()
  {
    return (this.chartHeight > 0.0F) && (this.chartWidth > 0.0F);
  }

  public boolean hasNoDragOffset()
  {
    return (this.dragOffsetX <= 0.0F) && (this.dragOffsetY <= 0.0F);
  }

  public boolean isFullyZoomedOut()
  {
    return (isInBoundsX()) && (isInBoundsY());
  }

  public boolean isInBoundsX()
  {
    // The min setters never store a value below 1, so the second test holds only when minScaleX is
    // exactly 1.
    return (this.scaleX <= this.minScaleX) && (this.minScaleX <= 1.0F);
  }

  public boolean isInBoundsY()
  {
    return (this.scaleY <= this.minScaleY) && (this.minScaleY <= 1.0F);
  }

  public float getOffsetBottom()
  {
    return this.chartHeight - this.contentRect.bottom;
  }

  public float getOffsetLeft()
  {
    return this.contentRect.left;
  }

  public float getOffsetRight()
  {
    return this.chartWidth - this.contentRect.right;
  }

  public float getOffsetTop()
  {
    return this.contentRect.top;
  }

  public void centerViewPort(float[] paramArrayOfFloat, View paramView)
  {
    Matrix localMatrix = new Matrix();
    localMatrix.set(this.matrix);
    // Shifts the whole mapping so the given pixel point lands on the content's top-left corner,
    // then lets refresh clamp the matrix and redraw.
    localMatrix.postTranslate(-(paramArrayOfFloat[0] - getOffsetLeft()), -(paramArrayOfFloat[1] - getOffsetTop()));
    refresh(localMatrix, paramView, true);
  }

  public boolean isScaleYAboveMin()
  {
    return this.scaleY > this.minScaleY;
  }

  public boolean isInsideXRange(float paramFloat)
  {
    return (isLeftAtMost(paramFloat)) && (isRightAtLeast(paramFloat));
  }

  public boolean isInsideYRange(float paramFloat)
  {
    return (isInTopBound(paramFloat)) && (isBottomAtLeast(paramFloat));
  }

  public void setDragOffsetX(float paramFloat)
  {
    // The value is given in dp and stored in pixels; constrain uses it as extra slack for
    // translation.
    this.dragOffsetX = ChartUtils.convertDpToPixel(paramFloat);
  }

  public void setDragOffsetY(float paramFloat)
  {
    this.dragOffsetY = ChartUtils.convertDpToPixel(paramFloat);
  }

  public void setMaxScaleX(float paramFloat)
  {
    float f = paramFloat;
    if (f == 0.0F)
      f = 3.4028235E+38F;
    this.maxScaleX = f;
    constrain(this.matrix, this.contentRect);
  }

  public void setMinScaleX(float paramFloat)
  {
    if (paramFloat < 1.0F)
      paramFloat = 1.0F;
    this.minScaleX = paramFloat;
    constrain(this.matrix, this.contentRect);
  }

  public void setMinScaleY(float paramFloat)
  {
    if (paramFloat < 1.0F)
      paramFloat = 1.0F;
    this.minScaleY = paramFloat;
    constrain(this.matrix, this.contentRect);
  }

  public boolean isRightAtLeast(float paramFloat)
  {
    // The value is truncated to two decimals before the comparison, e.g. 380.456 becomes 380.45,
    // so a point a hair past the edge still counts as inside.
    return this.contentRect.right >= (int)(100.0F * paramFloat) / 100.0F;
  }

  public boolean isScaleXAboveMin()
  {
    return this.scaleX > this.minScaleX;
  }

  public Matrix refresh(Matrix paramMatrix, View paramView, boolean paramBoolean)
  {
    // The view is invalidated only when the flag is set; the clamped matrix is copied back into
    // the argument, which is also returned, so callers keep working with the constrained values.
    this.matrix.set(paramMatrix);
    constrain(this.matrix, this.contentRect);
    if (paramBoolean)
      paramView.invalidate();
    paramMatrix.set(this.matrix);
    return paramMatrix;
  }

  public Matrix getZoomMatrix(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4)
  {
    Matrix localMatrix = new Matrix();
    localMatrix.set(this.matrix);
    // The result is not applied here; pass it to refresh for it to take effect.
    localMatrix.postScale(paramFloat1, paramFloat2, paramFloat3, paramFloat4);
    return localMatrix;
  }

  public boolean isLeftAtMost(float paramFloat)
  {
    return this.contentRect.left <= paramFloat;
  }

  // clamps scale and translation of the matrix to the allowed limits
  public void constrain(Matrix paramMatrix, RectF paramRectF)
  {
    // Indices 0, 2, 4 and 5 are the scale X, translate X, scale Y and translate Y entries of an
    // Android Matrix. Scale is clamped first, then translation is limited by how far the scaled
    // content extends past the rectangle, plus the drag offsets. With width 500, scaleX 2 and no
    // drag offset, transX may range from -500 to 0, so 100 becomes 0 and -700 becomes -500. With
    // height 300 and scaleY 1.5, transY is held between 0 and 150.
    paramMatrix.getValues(this.matrixValues);
    float f1 = this.matrixValues[2];
    float f2 = this.matrixValues[0];
    float f3 = this.matrixValues[5];
    float f4 = this.matrixValues[4];
    this.scaleX = Math.min(Math.max(this.minScaleX, f2), this.maxScaleX);
    this.scaleY = Math.min(Math.max(this.minScaleY, f4), this.maxScaleY);
    float f5 = 0.0F;
    float f6;
    if (paramRectF != null)
    {
      f5 = paramRectF.width();
      f6 = paramRectF.height();
    }
    else
      f6 = 0.0F;
    this.transX = Math.min(Math.max(f1, -f5 * (this.scaleX - 1.0F) - this.dragOffsetX), this.dragOffsetX);
    this.transY = Math.max(Math.min(f3, f6 * (this.scaleY - 1.0F) + this.dragOffsetY), -this.dragOffsetY);
    this.matrixValues[2] = this.transX;
    this.matrixValues[0] = this.scaleX;
    this.matrixValues[5] = this.transY;
    this.matrixValues[4] = this.scaleY;
    paramMatrix.setValues(this.matrixValues);
  }

  public boolean isScaleYBelowMax()
  {
    return this.scaleY < this.maxScaleY;
  }

  public boolean isInsideRange(float paramFloat1, float paramFloat2)
  {
    return (isInsideXRange(paramFloat1)) && (isInsideYRange(paramFloat2));
  }

  public boolean isBottomAtLeast(float paramFloat)
  {
    // Uses the same two-decimal truncation as isRightAtLeast.
    return this.contentRect.bottom >= (int)(100.0F * paramFloat) / 100.0F;
  }

  public boolean isScaleXBelowMax()
  {
    return this.scaleX < this.maxScaleX;
  }
}
