/*
 * Forwards each click that passes Butter Knife's debouncing to the content view's onClick, which
 * receives the clicked view so one handler can serve several views.
 */
package com.zennovex.cm.ui.adjunct.support.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SupportContentClickHandler extends DebouncingOnClickListener {
  final SupportContentView_ViewBinding binding;
  final SupportContentView contentView;

  SupportContentClickHandler(SupportContentView_ViewBinding binding, SupportContentView contentView) {
    this.binding = binding;
    this.contentView = contentView;
  }

  @Override
  public void doClick(View view) {
    // Runs only for clicks the debouncing base class lets through, so rapid repeat taps reach
    // onClick once.
    contentView.onClick(view);
  }
}
