/*
 * Passes a debounced click to AboutContentView.onClick and hands it the pressed view, so that one
 * method can branch on which view was clicked.
 */
package com.zennovex.cm.ui.adjunct.about.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AboutContentClickListener5 extends DebouncingOnClickListener {
  final AboutContentView_ViewBinding binding;
  final AboutContentView view;

  AboutContentClickListener5(AboutContentView_ViewBinding binding, AboutContentView view) {
    this.binding = binding;
    this.view = view;
  }

  @Override
  public void doClick(View p0) {
    view.onClick(p0);
  }
}
