/*
 * Looks up the two option rows and their checkboxes by id and stores them on UploadPreferenceView;
 * unbind nulls them and may run only once. It attaches no listeners, since the view sets its own.
 */
package com.zennovex.cm.ui.adjunct.settings.view;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class UploadPreferenceView_ViewBinding implements Unbinder {
  private UploadPreferenceView target;

  public UploadPreferenceView_ViewBinding(UploadPreferenceView target, View source) {
    this.target = target;

    // A missing id throws here, at bind time.
    target.mWifiView = Utils.findRequiredView(source, R.id.wifi_option, "field 'mWifiView'");
    target.mWifiOnlyCheckbox = Utils.findRequiredViewAsType(source, R.id.wifi_check, "field 'mWifiOnlyCheckbox'", CheckBox.class);
    target.mAnyNetworkView = Utils.findRequiredView(source, R.id.all_networks_option, "field 'mAnyNetworkView'");
    target.mAnyNetworkCheckbox = Utils.findRequiredViewAsType(source, R.id.all_networks_check, "field 'mAnyNetworkCheckbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    UploadPreferenceView target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWifiView = null;
    target.mWifiOnlyCheckbox = null;
    target.mAnyNetworkView = null;
    target.mAnyNetworkCheckbox = null;
  }
}
