/*
 * Forwards a debounced click on the check-now button to MetaDataView.onClick with the pressed
 * view, which onClick then checks by id.
 */
package com.zennovex.cm.ui.adjunct.about.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MetaDataCheckNowClickListener extends DebouncingOnClickListener {
  final MetaDataView_ViewBinding binding;
  final MetaDataView view;

  MetaDataCheckNowClickListener(MetaDataView_ViewBinding binding, MetaDataView view) {
    this.binding = binding;
    this.view = view;
  }

  @Override
  public void doClick(View p0) {
    view.onClick(p0);
  }
}
