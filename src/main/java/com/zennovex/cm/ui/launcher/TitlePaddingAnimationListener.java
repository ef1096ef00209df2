/*
 * Runs when the title padding animation ends. It sets the title's top padding from the stored
 * target and the dots image height, then starts the shutter zoom-out animator.
 */
package com.zennovex.cm.ui.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TitlePaddingAnimationListener extends AnimatorListenerAdapter {

  final SplashContentFragment fragment;
  final int paddingTop;

  TitlePaddingAnimationListener(SplashContentFragment fragment, int paddingTop) {
    this.fragment = fragment;
    this.paddingTop = paddingTop;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // The animation can end after the fragment lost its activity or its views were unbound.
    if (fragment.getActivity() == null || fragment.mTitleTextView == null) {
      return;
    }

    // For example, a paddingTop of 200 and a dots height of 40 give (200 − 40) / 2 = 80.
    int padding = (paddingTop - fragment.mDotsImageView.getHeight()) / 2;
    fragment.mTitleTextView.setPadding(0, padding, 0, 0);

    // Start the next shutter animation.
    fragment.zoomOutAnimator.setTarget(fragment.mShutterView);
    // The animator is retargeted to the shutter view before each start.
    fragment.zoomOutAnimator.start();
  }
}
