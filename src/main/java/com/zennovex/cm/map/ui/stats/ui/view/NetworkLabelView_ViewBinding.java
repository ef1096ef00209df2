/*
 * Binds the network label view's two text fields, gripper frame and header group to views in the
 * inflated layout, and clears all four fields on unbind.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class NetworkLabelView_ViewBinding implements Unbinder {
  private NetworkLabelView target;

  public NetworkLabelView_ViewBinding(NetworkLabelView target, View source) {
    this.target = target;
    // Each lookup is typed: a missing id, or a view that is not a TextView, FrameLayout or
    // ViewGroup as requested, throws an exception naming the field.
    target.mNetworkNameView = Utils.findRequiredViewAsType(source, R.id.map_network_name, "field 'mNetworkNameView'", TextView.class);
    target.mLayerNameView = Utils.findRequiredViewAsType(source, R.id.map_layer_name, "field 'mLayerNameView'", TextView.class);
    target.mGripperView = Utils.findRequiredViewAsType(source, R.id.stats_gripper_layout, "field 'mGripperView'", FrameLayout.class);
    target.mNetworkHeaderView = Utils.findRequiredViewAsType(source, R.id.map_preferences_caption, "field 'mNetworkHeaderView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    NetworkLabelView target = this.target;
    // Guards against a second unbind, which would otherwise clear fields that may already belong
    // to a new binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNetworkNameView = null;
    target.mLayerNameView = null;
    target.mGripperView = null;
    target.mNetworkHeaderView = null;
  }
}
