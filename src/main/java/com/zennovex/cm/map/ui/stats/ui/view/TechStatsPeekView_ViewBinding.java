/*
 * Binds the two TextViews of a TechStatsPeekView by id from a source view, failing if either is
 * missing or has the wrong type, and clears them again on unbind.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class TechStatsPeekView_ViewBinding implements Unbinder {
  private TechStatsPeekView target;

  public TechStatsPeekView_ViewBinding(TechStatsPeekView target, View source) {
    this.target = target;

    target.mTechValue = Utils.findRequiredViewAsType(source, R.id.tech_value, "field 'mTechValue'", TextView.class);
    target.mSubText = Utils.findRequiredViewAsType(source, R.id.tech_stat_sub_text, "field 'mSubText'", TextView.class);
  }

  @Override
  public void unbind() {
    TechStatsPeekView target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTechValue = null;
    target.mSubText = null;
  }
}
