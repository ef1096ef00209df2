/*
 * Runs when the shutter zoom-out animation ends. It snapshots the shutter view's drawing, crops it
 * to a centre square, rounds its corners, caches it under "splash_bitmap" for the terms screen,
 * and starts the fade-out animator. If no snapshot is available, it hides the splash view and
 * reports completion at once. The crop dimensions stored on the fragment are read later by the
 * hide listener.
 */
package com.zennovex.cm.ui.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.view.View;

class ShutterCaptureListener extends AnimatorListenerAdapter {

  final SplashContentFragment fragment;
  final int shutterSize;

  ShutterCaptureListener(SplashContentFragment fragment, int shutterSize) {
    this.fragment = fragment;
    this.shutterSize = shutterSize;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // The animation can end after the fragment has lost its activity or its views have been
    // unbound, so nothing is touched in that case.
    if (fragment.getActivity() == null || fragment.mShutterView == null) {
      return;
    }

    // Enabling the drawing cache is required before getDrawingCache can return a snapshot.
    fragment.mShutterView.setDrawingCacheEnabled(true);

    Bitmap captureBitmap = fragment.mShutterView.getDrawingCache();

    // A null snapshot skips the crop path, and onSplashDone receives the computed shutter size as
    // both values.
    if (captureBitmap == null) {
      if (fragment.getView() != null)
        fragment.getView().setVisibility(View.GONE);

      int size = fragment.computeShutterSize();
      fragment.listener.onSplashDone(size, size);

    } else {
      // Crop the captured shutter image.
      captureBitmap = SplashContentFragment.cropCenterSquare(captureBitmap, shutterSize);
      // The cropped bitmap's width and height are kept on the fragment, and ShutterHideListener
      // passes them to onSplashDone after the fade.
      fragment.cropSize = captureBitmap.getWidth();
      fragment.cropRadius = captureBitmap.getHeight();

      // The second argument is an eighth of shutterSize, so for example 240 gives 30.
      captureBitmap = SplashContentFragment.makeRoundedCorners(captureBitmap, shutterSize / 8);

      // Cache the bitmap so the terms screen can reuse it.
      if (fragment.getActivity() instanceof LauncherActivity) {
        ((LauncherActivity) fragment.getActivity()).cacheBitmap("splash_bitmap", captureBitmap);
      }

      // Show the cropped image and start the next shutter animation.
      fragment.mCropImageView.setImageBitmap(captureBitmap);
      fragment.mShutterView.setDrawingCacheEnabled(false);
      fragment.mCropImageView.setVisibility(View.VISIBLE);
      fragment.fadeOutAnimator.setTarget(fragment.mShutterView);
      fragment.fadeOutAnimator.start();
    }

    // The title becomes visible on both the snapshot path and the no-snapshot path.
    fragment.mTitleTextView.setVisibility(View.VISIBLE);
  }
}
