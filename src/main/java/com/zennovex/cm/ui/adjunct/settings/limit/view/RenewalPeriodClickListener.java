/*
 * Handles clicks on the renewal period row and calls onRenewalPeriod. It is installed by
 * DataLimitContentView_ViewBinding, and ButterKnife's debouncing base class drops repeat taps that
 * come too quickly.
 */
package com.zennovex.cm.ui.adjunct.settings.limit.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RenewalPeriodClickListener extends DebouncingOnClickListener {
  final DataLimitContentView_ViewBinding binding;
  final DataLimitContentView contentView;

  RenewalPeriodClickListener(DataLimitContentView_ViewBinding binding, DataLimitContentView contentView) {
    this.binding = binding;
    this.contentView = contentView;
  }

  @Override
  public void doClick(View view) {
    contentView.onRenewalPeriod();
  }
}
