/*
 * Routes a long press to AboutContentView.onLongClick without passing the pressed view, and
 * returns its boolean, which tells Android whether the long press was consumed.
 */
package com.zennovex.cm.ui.adjunct.about.view;

import android.view.View;

class AboutContentLongClickListener implements View.OnLongClickListener {
  final AboutContentView_ViewBinding binding;
  final AboutContentView view;

  AboutContentLongClickListener(AboutContentView_ViewBinding binding, AboutContentView view) {
    this.binding = binding;
    this.view = view;
  }

  @Override
  public boolean onLongClick(View p0) {
    return view.onLongClick();
  }
}
