/*
 * Runs when the logo scroll-up animation on the terms screen ends. The first time, it marks the
 * animation as done and fades in the terms and either the accept button or the Play Store link. On
 * later ends, it detaches itself from the logo animator.
 */
package com.zennovex.cm.ui.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TermsFadeListener extends AnimatorListenerAdapter {

  final TermsSimpleFragment fragment;

  TermsFadeListener(TermsSimpleFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (fragment.getActivity() != null) {
      // Writing the flag into the arguments makes a recreated fragment read it in onCreate and
      // jump straight to the final layout.
      fragment.getArguments().putBoolean("ran-end-anim", true);
      fragment.callbacks.onAnimationsFinished();

      // fadeCount starts at 0, so only the first end fades the controls in; unsupported devices
      // get the Play Store link instead of the accept button.
      if (fragment.fadeCount < 1) {
        fragment.mTermsGroup.animate().alpha(1f).setDuration(1500L);

        if (!fragment.unsupported) {
          fragment.mAcceptControl.animate().alpha(1f).setDuration(1500L);
        } else {
          fragment.mGooglePlayLinkView.animate().alpha(1f).setDuration(1500L);
        }
      } else {
        fragment.mLogoContents.animate().setListener(null);
      }
    }

    // The count grows even when the activity is gone, which also stops later calls from fading in.
    fragment.fadeCount++;
  }
}
