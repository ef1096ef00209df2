/*
 * Runs when the shutter fade-out ends: it hides the shutter view and reports the crop dimensions
 * to the splash listener, unless the fragment has lost its activity or its shutter view.
 */
package com.zennovex.cm.ui.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShutterHideListener extends AnimatorListenerAdapter {

  final SplashContentFragment fragment;

  ShutterHideListener(SplashContentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (fragment.getActivity() == null || fragment.mShutterView == null) {
      return;
    }

    // Hide the shutter.
    fragment.mShutterView.setVisibility(View.GONE);
    // cropSize and cropRadius were set by ShutterCaptureListener before it started this fade.
    fragment.listener.onSplashDone(fragment.cropSize, fragment.cropRadius);
  }
}
