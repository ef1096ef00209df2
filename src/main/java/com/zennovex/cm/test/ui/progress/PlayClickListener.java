/*
 * Sends a click on the bound view to TestProgressView.onPlay. The Butterknife
 * DebouncingOnClickListener base class filters out quick repeated taps.
 */
package com.zennovex.cm.test.ui.progress;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PlayClickListener extends DebouncingOnClickListener {
  final TestProgressView_ViewBinding binding;
  final TestProgressView view;

  PlayClickListener(TestProgressView_ViewBinding viewBinding, TestProgressView target) {
    this.binding = viewBinding;
    this.view = target;
  }

  @Override
  public void doClick(View clickedView) {
    this.view.onPlay();
  }
}
