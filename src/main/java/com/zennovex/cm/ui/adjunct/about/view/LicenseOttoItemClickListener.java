/*
 * Forwards a debounced click on the Otto container to LicensesContentView.onOttoItem. The clicked
 * view is not passed on, because that method takes no arguments.
 */
package com.zennovex.cm.ui.adjunct.about.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LicenseOttoItemClickListener extends DebouncingOnClickListener {
  final LicensesContentView_ViewBinding binding;
  final LicensesContentView view;

  LicenseOttoItemClickListener(LicensesContentView_ViewBinding binding, LicensesContentView view) {
    this.binding = binding;
    this.view = view;
  }

  @Override
  public void doClick(View p0) {
    view.onOttoItem();
  }
}
