/*
 * Toggles the legend wedge on click with animation in either direction, choosing by the wedge's
 * current visibility rather than the layout's expanded flag.
 */
package com.zennovex.cm.map.ui.legend;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
  final MapLegendLayout legendLayout;

  ToggleClickListener(MapLegendLayout legendLayout) {

    this.legendLayout = legendLayout;
  }

  @Override
  public void onClick(View v) {
    if (legendLayout.mMapLegendLegendWedge.getVisibility() == View.VISIBLE) {
      legendLayout.hideLegend(true);
    } else {
      legendLayout.showLegend(true);
    }
  }
}
