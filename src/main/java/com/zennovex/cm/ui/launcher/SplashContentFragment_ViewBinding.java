/*
 * Binds the splash fragment's shutter, title, dots and crop views from the inflated layout into
 * its fields, and clears them again on unbind. The fragment's animation listeners check
 * mShutterView or mTitleTextView for null, so after unbind they return early instead of touching
 * views.
 */
package com.zennovex.cm.ui.launcher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;
import com.zennovex.cm.ui.launcher.view.ShutterView;

public class SplashContentFragment_ViewBinding implements Unbinder {
  private SplashContentFragment target;

  public SplashContentFragment_ViewBinding(SplashContentFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so a layout
    // mismatch fails at bind time rather than later in an animation.
    target.mShutterView = Utils.findRequiredViewAsType(source, R.id.shutter_view, "field 'mShutterView'", ShutterView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mDotsImageView = Utils.findRequiredViewAsType(source, R.id.dots_image_view, "field 'mDotsImageView'", ImageView.class);
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.crop_image_view, "field 'mCropImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashContentFragment target = this.target;
    // A second unbind throws rather than doing nothing, because target was set to null by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShutterView = null;
    target.mTitleTextView = null;
    target.mDotsImageView = null;
    target.mCropImageView = null;
  }
}
