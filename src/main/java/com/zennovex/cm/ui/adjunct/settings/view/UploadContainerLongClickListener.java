/*
 * Forwards long presses on the upload container to onLongClickUploads, which calls
 * onSamplesChanged(true) and returns true, consuming the press.
 */
package com.zennovex.cm.ui.adjunct.settings.view;

import android.view.View;

class UploadContainerLongClickListener implements View.OnLongClickListener {
  final SettingsContentView_ViewBinding binding;

  final SettingsContentView target;

  UploadContainerLongClickListener(SettingsContentView_ViewBinding binding, SettingsContentView target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public boolean onLongClick(View p0) {
    return target.onLongClickUploads();
  }
}
