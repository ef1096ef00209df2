/*
 * Binds the map stats view's container, network label, peek stats and detailed stats fields to
 * views in the inflated layout, and nulls all four fields on unbind.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class MapStatsView_ViewBinding implements Unbinder {
  private MapStatsView target;

  public MapStatsView_ViewBinding(MapStatsView target, View source) {
    this.target = target;
    // Each of the four lookups needs the view to exist and to be of the named class; otherwise
    // binding throws an exception naming the field.
    target.mMapStatsView = Utils.findRequiredViewAsType(source, R.id.map_stat_drawer_container_view, "field 'mMapStatsView'", MapStatsView.class);
    target.mNetworkLabelView = Utils.findRequiredViewAsType(source, R.id.network_label_view_layout, "field 'mNetworkLabelView'", NetworkLabelView.class);
    target.mPeekStatsView = Utils.findRequiredViewAsType(source, R.id.peek_stat_view_layout, "field 'mPeekStatsView'", PeekStatsView.class);
    target.mDetailedStatsView = Utils.findRequiredViewAsType(source, R.id.detailed_stats_view_layout, "field 'mDetailedStatsView'", DetailedStatsView.class);
  }

  @Override
  public void unbind() {
    MapStatsView target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapStatsView = null;
    target.mNetworkLabelView = null;
    target.mPeekStatsView = null;
    target.mDetailedStatsView = null;
  }
}
