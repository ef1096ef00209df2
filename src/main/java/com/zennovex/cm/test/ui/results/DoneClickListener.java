/*
 * Sends a click on the bound view to TestResultsView.onDone. The Butterknife
 * DebouncingOnClickListener base class filters out quick repeated taps.
 */
package com.zennovex.cm.test.ui.results;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoneClickListener extends DebouncingOnClickListener {
  final TestResultsView_ViewBinding binding;
  final TestResultsView view;

  DoneClickListener(TestResultsView_ViewBinding viewBinding, TestResultsView target) {
    this.binding = viewBinding;
    this.view = target;
  }

  @Override
  public void doClick(View clickedView) {
    this.view.onDone();
  }
}
