/*
 * Binds the terms fragment's views into its fields and attaches debounced click listeners to the
 * accept button, the terms and privacy links, and the Play Store button. It keeps each clicked
 * view so that unbind can detach the listeners. unbind clears the fields first, then removes the
 * listeners, and throws on a second call.
 */
package com.zennovex.cm.ui.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class TermsSimpleFragment_ViewBinding implements Unbinder {
  private TermsSimpleFragment target;

  private View acceptView;

  private View privacyLinkView;

  private View termsLinkView;

  private View playButtonView;

  public TermsSimpleFragment_ViewBinding(final TermsSimpleFragment target,
      View source) {
    this.target = target;

    View view;
    // For clickable views the view is found first and cast afterwards, so the same reference can
    // be both stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.accept_button, "field 'mAcceptControl' and method 'onTermsAgreement'");
    target.mAcceptControl = Utils.castView(view, R.id.accept_button, "field 'mAcceptControl'", Button.class);
    acceptView = view;
    // Each listener holds both this binding and the fragment, and forwards the tap to the matching
    // fragment method.
    view.setOnClickListener(new TermsAgreeClickListener(this, target));
    target.mTermsGroup = Utils.findRequiredViewAsType(source, R.id.terms_group, "field 'mTermsGroup'", ViewGroup.class);
    target.mLogoContents = Utils.findRequiredViewAsType(source, R.id.logo_layout, "field 'mLogoContents'", ViewGroup.class);
    target.mGooglePlayLinkView = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'mGooglePlayLinkView'", ViewGroup.class);
    target.mTermsBaseView = Utils.findRequiredViewAsType(source, R.id.terms_simple_view, "field 'mTermsBaseView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.terms_link_view, "field 'mTermsLinkView' and method 'onTermsAndConditions'");
    target.mTermsLinkView = Utils.castView(view, R.id.terms_link_view, "field 'mTermsLinkView'", TextView.class);
    termsLinkView = view;
    view.setOnClickListener(new TermsLinkClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.privacy_link_view, "field 'mPrivacyLinkView' and method 'onPrivacyPolicy'");
    target.mPrivacyLinkView = Utils.castView(view, R.id.privacy_link_view, "field 'mPrivacyLinkView'", TextView.class);
    privacyLinkView = view;
    view.setOnClickListener(new PrivacyClickListener(this, target));
    target.mShutterImageView = Utils.findRequiredViewAsType(source, R.id.shutter_image_view, "field 'mShutterImageView'", ImageView.class);
    // play_button is bound only for its click; no fragment field receives it, and the play_layout
    // group is bound separately above.
    view = Utils.findRequiredView(source, R.id.play_button, "method 'onPlayStoreButton'");
    playButtonView = view;
    view.setOnClickListener(new PlayStoreClickListener(this, target));
  }

  @Override
  public void unbind() {
    TermsSimpleFragment target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAcceptControl = null;
    target.mTermsGroup = null;
    target.mLogoContents = null;
    target.mGooglePlayLinkView = null;
    target.mTermsBaseView = null;
    target.mTermsLinkView = null;
    target.mPrivacyLinkView = null;
    target.mShutterImageView = null;

    // Removing the listeners stops clicks from reaching the fragment after its view fields have
    // been set to null.
    acceptView.setOnClickListener(null);
    acceptView = null;
    privacyLinkView.setOnClickListener(null);
    privacyLinkView = null;
    termsLinkView.setOnClickListener(null);
    termsLinkView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
  }
}
