/*
 * Forwards debounced clicks on the upload button to SettingsContentView.onClick, whose id switch
 * calls the presenter's onToggleUpload(false).
 */
package com.zennovex.cm.ui.adjunct.settings.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UploadButtonClickListener extends DebouncingOnClickListener {
  final SettingsContentView_ViewBinding binding;

  final SettingsContentView target;

  UploadButtonClickListener(SettingsContentView_ViewBinding binding, SettingsContentView target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onClick(p0);
  }
}
