/*
 * Binds MapLegendLayout's four view fields from a source view by id, with each lookup throwing if
 * the view is missing or of the wrong type. unbind nulls those fields and the target reference, so
 * a second unbind throws IllegalStateException.
 */
package com.zennovex.cm.map.ui.legend;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class MapLegendLayout_ViewBinding implements Unbinder {
  private MapLegendLayout target;

  /**
   * All four ids are required, so the layout's child views must already exist under source.
   */
  public MapLegendLayout_ViewBinding(MapLegendLayout target, View source) {
    this.target = target;

    target.mLegendView = Utils.findRequiredViewAsType(source, R.id.map_embedded_legend, "field 'mLegendView'", MapLegendView.class);
    target.mLegendWedge = Utils.findRequiredViewAsType(source, R.id.legend_wedge, "field 'mLegendWedge'", ImageView.class);
    target.mMapLegendToggle = Utils.findRequiredViewAsType(source, R.id.map_legend_toggle, "field 'mMapLegendToggle'", FloatingActionButton.class);
    target.mMapLegendLegendWedge = Utils.findRequiredViewAsType(source, R.id.map_legend_legend_wedge, "field 'mMapLegendLegendWedge'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MapLegendLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLegendView = null;
    target.mLegendWedge = null;
    target.mMapLegendToggle = null;
    target.mMapLegendLegendWedge = null;
  }
}
