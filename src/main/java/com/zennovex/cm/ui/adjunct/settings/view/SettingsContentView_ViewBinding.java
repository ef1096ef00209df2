/*
 * Connects SettingsContentView to its layout. The constructor looks up each required child by id,
 * stores the six typed fields on the target, and attaches one listener per clickable id that
 * forwards to the target's onClick or onLongClickUploads. The clickable views are kept here so
 * unbind can detach their listeners and null the target's fields; unbind may run only once.
 */
package com.zennovex.cm.ui.adjunct.settings.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class SettingsContentView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SettingsContentView target;

  private View uploadButtonView;

  private View dataLimitView;

  private View bdeContentView;

  private View rfnContentView;

  private View uploadMethodContentView;

  private View uploadContainerView;

  public SettingsContentView_ViewBinding(SettingsContentView target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing; the description string names the field and
    // method in that error.
    View view = Utils.findRequiredView(source, R.id.upload_button, "field 'mUploadButton' and method 'onClick'");
    // upload_button is both a field and a click target, so it is found once and then cast.
    target.mUploadButton = Utils.castView(view, R.id.upload_button, "field 'mUploadButton'", TextView.class);
    uploadButtonView = view;
    view.setOnClickListener(new UploadButtonClickListener(this, target));
    target.mPreferredUploadNetworkView = Utils.findRequiredViewAsType(source, R.id.upload_method, "field 'mPreferredUploadNetworkView'", TextView.class);
    target.mPendingUploadsView = Utils.findRequiredViewAsType(source, R.id.upload_caption, "field 'mPendingUploadsView'", TextView.class);
    target.mRfnServiceStatusView = Utils.findRequiredViewAsType(source, R.id.rfn_service_status, "field 'mRfnServiceStatusView'", TextView.class);
    target.mBdeServiceStatusView = Utils.findRequiredViewAsType(source, R.id.bde_service_status, "field 'mBdeServiceStatusView'", TextView.class);
    target.mUploadPreferenceView = Utils.findRequiredViewAsType(source, R.id.upload_method_options_view, "field 'mUploadPreferenceView'", UploadPreferenceView.class);
    // These rows only take clicks: no field is stored on the target, just a view reference kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.data_limit_content_view, "method 'onClick'");
    dataLimitView = view;
    view.setOnClickListener(new DataLimitClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.bde_content_view, "method 'onClick'");
    bdeContentView = view;
    view.setOnClickListener(new BdeContentClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rfn_content_view, "method 'onClick'");
    rfnContentView = view;
    view.setOnClickListener(new RfnContentClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.upload_method_content_view, "method 'onClick'");
    uploadMethodContentView = view;
    view.setOnClickListener(new UploadMethodClickListener(this, target));
    // upload_container gets both click and long-click listeners, and unbind clears both.
    view = Utils.findRequiredView(source, R.id.upload_container, "method 'onClick' and method 'onLongClickUploads'");
    uploadContainerView = view;
    view.setOnClickListener(new UploadContainerClickListener(this, target));
    view.setOnLongClickListener(new UploadContainerLongClickListener(this, target));
  }

  @Override
  public void unbind() {
    SettingsContentView target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the target holding no child references after unbind.
    target.mUploadButton = null;
    target.mPreferredUploadNetworkView = null;
    target.mPendingUploadsView = null;
    target.mRfnServiceStatusView = null;
    target.mBdeServiceStatusView = null;
    target.mUploadPreferenceView = null;

    uploadButtonView.setOnClickListener(null);
    uploadButtonView = null;
    dataLimitView.setOnClickListener(null);
    dataLimitView = null;
    bdeContentView.setOnClickListener(null);
    bdeContentView = null;
    rfnContentView.setOnClickListener(null);
    rfnContentView = null;
    uploadMethodContentView.setOnClickListener(null);
    uploadMethodContentView = null;
    uploadContainerView.setOnClickListener(null);
    uploadContainerView.setOnLongClickListener(null);
    uploadContainerView = null;
  }
}
