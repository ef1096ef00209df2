/*
 * Fills PeekStatsView's four child-view fields from a source view and sets them back to null on
 * unbind.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class PeekStatsView_ViewBinding implements Unbinder {
  private PeekStatsView target;

  public PeekStatsView_ViewBinding(PeekStatsView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view with the id exists or it has another type, and the
    // quoted field name goes into that error message.
    target.mSelectedHexSpeedStatView = Utils.findRequiredViewAsType(source, R.id.selected_hex_speed_stat_view, "field 'mSelectedHexSpeedStatView'", SpeedStatsPeekView.class);
    target.mSelectedHexCallStatView = Utils.findRequiredViewAsType(source, R.id.selected_hex_call_stat_view, "field 'mSelectedHexCallStatView'", CallStatsPeekView.class);
    target.mSelectedHexTechStatView = Utils.findRequiredViewAsType(source, R.id.selected_hex_tech_stat_view, "field 'mSelectedHexTechStatView'", TechStatsPeekView.class);
    target.mErrorPromptView = Utils.findRequiredViewAsType(source, R.id.error_prompt_view, "field 'mErrorPromptView'", ErrorPromptPeekView.class);
  }

  @Override
  public void unbind() {
    PeekStatsView target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectedHexSpeedStatView = null;
    target.mSelectedHexCallStatView = null;
    target.mSelectedHexTechStatView = null;
    target.mErrorPromptView = null;
  }
}
