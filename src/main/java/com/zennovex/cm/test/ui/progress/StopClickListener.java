/*
 * Sends a click on the bound view to TestProgressView.onStop. The Butterknife
 * DebouncingOnClickListener base class filters out quick repeated taps.
 */
package com.zennovex.cm.test.ui.progress;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class StopClickListener extends DebouncingOnClickListener {
  final TestProgressView_ViewBinding binding;
  final TestProgressView view;

  StopClickListener(TestProgressView_ViewBinding viewBinding, TestProgressView target) {
    this.binding = viewBinding;
    this.view = target;
  }

  @Override
  public void doClick(View clickedView) {
    this.view.onStop();
  }
}
