/*
 * Cancels the splash fragment's animators when the back key is released, without consuming the key
 * event.
 */
package com.zennovex.cm.ui.launcher;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

  final SplashContentFragment fragment;

  BackKeyListener(SplashContentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
      fragment.cancelAnimators();
    }

    // Returning false leaves the event unhandled, so the normal back behaviour still runs after
    // the animators are cancelled.
    return false;
  }
}
