/*
 * Binds the call stats peek view's value and sub-text fields to the views with those ids in the
 * inflated layout, and clears them on unbind.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class CallStatsPeekView_ViewBinding implements Unbinder {
  private CallStatsPeekView target;

  public CallStatsPeekView_ViewBinding(CallStatsPeekView target, View source) {
    this.target = target;
    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type.
    target.mCallPerformanceValue = Utils.findRequiredViewAsType(source, R.id.call_performance_value, "field 'mCallPerformanceValue'", TextView.class);
    target.mSubText = Utils.findRequiredViewAsType(source, R.id.call_stat_sub_text, "field 'mSubText'", TextView.class);
  }

  @Override
  public void unbind() {
    CallStatsPeekView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCallPerformanceValue = null;
    target.mSubText = null;
  }
}
