package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.Gravity;

/**
 * Rounded bitmap drawable that supplies its rounded outline.
 */
class RoundedBitmapDrawable extends RoundedBitmapDrawable2 {
  /**
   * Create a new RoundedBitmapDrawable.
   *
   * @param res    Resources passed to the base drawable.
   * @param bitmap Source bitmap of this drawable.
   */
  protected RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
    super(res, bitmap);
  }

  @Override
  void applyGravity(int gravity, int intrinsicWidth, int intrinsicHeight, Rect container, Rect outRect) {
    // The trailing 0 is the left-to-right layout direction, so start and end gravities resolve as
    // left and right.
    Gravity.apply(gravity, intrinsicWidth, intrinsicHeight, container, outRect, 0);
  }

  @Override
  public void getOutline(Outline outline) {
    // dstRect is refreshed first so the outline is built from its current value.
    updateDstRect();
    outline.setRoundRect(dstRect, getCornerRadius());
  }
}
