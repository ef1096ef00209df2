/*
 * Forwards debounced clicks on the upload container to SettingsContentView.onClick, whose id
 * switch calls the presenter's onSamplesChanged(false).
 */
package com.zennovex.cm.ui.adjunct.settings.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UploadContainerClickListener extends DebouncingOnClickListener {
  final SettingsContentView_ViewBinding binding;

  final SettingsContentView target;

  UploadContainerClickListener(SettingsContentView_ViewBinding binding, SettingsContentView target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onClick(p0);
  }
}
