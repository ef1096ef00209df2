/*
 * Marks the legend wedge INVISIBLE once the hide scale animation ends, because a scale animation
 * changes only drawing and the view would otherwise show again at full size.
 */
package com.zennovex.cm.map.ui.legend;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
  final MapLegendLayout legendLayout;

  HideAnimationListener(MapLegendLayout legendLayout) {

    this.legendLayout = legendLayout;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    legendLayout.mMapLegendLegendWedge.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
