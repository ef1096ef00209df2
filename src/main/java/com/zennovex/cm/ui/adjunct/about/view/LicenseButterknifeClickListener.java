/*
 * Forwards a debounced click on the ButterKnife license text to
 * LicensesContentView.onButterknifeLicense. The clicked view is not passed on, because the target
 * method takes no arguments.
 */
package com.zennovex.cm.ui.adjunct.about.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LicenseButterknifeClickListener extends DebouncingOnClickListener {
  final LicensesContentView_ViewBinding binding;
  final LicensesContentView view;

  LicenseButterknifeClickListener(LicensesContentView_ViewBinding binding, LicensesContentView view) {
    this.binding = binding;
    this.view = view;
  }

  @Override
  public void doClick(View p0) {
    view.onButterknifeLicense();
  }
}
