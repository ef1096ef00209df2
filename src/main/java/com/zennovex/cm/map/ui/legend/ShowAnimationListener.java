/*
 * Makes the legend wedge VISIBLE once the show scale animation ends, and that visibility is what
 * ToggleClickListener checks on the next tap. The other callbacks do nothing.
 */
package com.zennovex.cm.map.ui.legend;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
  final MapLegendLayout legendLayout;

  ShowAnimationListener(MapLegendLayout legendLayout) {

    this.legendLayout = legendLayout;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    legendLayout.mMapLegendLegendWedge.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
