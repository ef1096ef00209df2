/*
 * Binds a MetaDataView to its layout, on top of the base dialog binding. It finds the four value
 * TextViews and stores them in the target's fields, then wires the check-now button to
 * MetaDataView.onClick through a debounced listener. unbind clears those fields and removes the
 * button listener, then lets the base class clear its own bindings; calling unbind twice throws.
 */
package com.zennovex.cm.ui.adjunct.about.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennovex.R;
import com.zennovex.cm.ui.base.fragment.CmDialogFragment_ViewBinding;

public class MetaDataView_ViewBinding extends CmDialogFragment_ViewBinding {
  private MetaDataView target;

  private View checkNowButtonView;

  public MetaDataView_ViewBinding(final MetaDataView target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or the view is not a TextView, and names
    // the field in the error.
    target.mConfigFileVersion = Utils.findRequiredViewAsType(source, R.id.meta_config_version_value, "field 'mConfigFileVersion'", TextView.class);
    target.mConfigFileSource = Utils.findRequiredViewAsType(source, R.id.meta_config_file_source_value, "field 'mConfigFileSource'", TextView.class);
    target.mConfigLastModified = Utils.findRequiredViewAsType(source, R.id.meta_config_last_modified_value, "field 'mConfigLastModified'", TextView.class);
    target.mConfigLastUpdated = Utils.findRequiredViewAsType(source, R.id.meta_config_last_updated_value, "field 'mConfigLastUpdated'", TextView.class);
    view = Utils.findRequiredView(source, R.id.meta_config_check_now_button, "method 'onClick'");
    checkNowButtonView = view;
    view.setOnClickListener(new MetaDataCheckNowClickListener(this, target));
  }

  @Override
  public void unbind() {
    MetaDataView target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfigFileVersion = null;
    target.mConfigFileSource = null;
    target.mConfigLastModified = null;
    target.mConfigLastUpdated = null;

    checkNowButtonView.setOnClickListener(null);
    checkNowButtonView = null;

    // Runs last, so the base binding clears its own bindings only after this class has cleared its
    // fields.
    super.unbind();
  }
}
