/*
 * Binds the detailed stats view's tab layout and view pager fields to views in the inflated
 * layout, and nulls both fields on unbind.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;
import com.zennovex.cm.ui.view.ContentWrappedViewPager;

public class DetailedStatsView_ViewBinding implements Unbinder {
  private DetailedStatsView target;

  public DetailedStatsView_ViewBinding(DetailedStatsView target, View source) {
    this.target = target;
    // Each lookup throws an exception naming the field when the id is absent or the view is not of
    // the requested class.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.map_stats_labels_wrapper, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.map_stats_viewpager, "field 'mViewPager'", ContentWrappedViewPager.class);
  }

  @Override
  public void unbind() {
    DetailedStatsView target = this.target;
    // Calling unbind a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
