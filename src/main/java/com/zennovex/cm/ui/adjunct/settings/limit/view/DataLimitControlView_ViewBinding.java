/*
 * Looks up the label and the switch of a DataLimitControlView by id and assigns them to its
 * fields. unbind clears them and may run only once; a second call throws IllegalStateException.
 */
package com.zennovex.cm.ui.adjunct.settings.limit.view;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class DataLimitControlView_ViewBinding implements Unbinder {
  private DataLimitControlView target;

  public DataLimitControlView_ViewBinding(DataLimitControlView target, View source) {
    this.target = target;

    // Throws if either id is missing or its view has the wrong type.
    target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'mSwitchButton'", SwitchCompat.class);
    target.mControlLabelView = Utils.findRequiredViewAsType(source, R.id.data_limit_control_label, "field 'mControlLabelView'", TextView.class);
  }

  @Override
  public void unbind() {
    DataLimitControlView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchButton = null;
    target.mControlLabelView = null;
  }
}
