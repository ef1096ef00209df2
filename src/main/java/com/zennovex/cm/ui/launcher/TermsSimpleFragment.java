/*
 * Terms screen shown after the splash. It reads its mode and logo size from the arguments and
 * adapts the texts for unsupported devices or changed terms. It shows the cached splash snapshot,
 * or a scaled drawable, as the logo. On first display it scrolls the logo up and fades in the
 * controls through TermsFadeListener; otherwise it sets the final positions and alphas directly.
 * Clicks arrive through debounced listeners set by the view binding and are reported to the host
 * through TermsCallbacks.
 */
package com.zennovex.cm.ui.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennovex.R;
import com.zennovex.cm.ui.base.fragment.BaseLayoutFragment;

public class TermsSimpleFragment extends BaseLayoutFragment {

  private boolean termsChanged;
  private boolean endAnimationRan;
  /**
   * True when the arguments mark the device as unsupported; the accept button is then replaced by
   * a Play Store link.
   */
  boolean unsupported;
  private int logoWidth;
  private int logoHeight;

  @BindView(R.id.terms_group) ViewGroup mTermsGroup;
  @BindView(R.id.logo_layout) ViewGroup mLogoContents;
  @BindView(R.id.accept_button) Button mAcceptControl;
  @BindView(R.id.play_layout) ViewGroup mGooglePlayLinkView;
  @BindView(R.id.terms_simple_view) TextView mTermsBaseView;
  @BindView(R.id.terms_link_view) TextView mTermsLinkView;
  @BindView(R.id.privacy_link_view) TextView mPrivacyLinkView;
  @BindView(R.id.shutter_image_view) ImageView mShutterImageView;

  TermsCallbacks callbacks;
  /**
   * Counts how many times TermsFadeListener has finished; only the first finish fades the controls
   * in.
   */
  int fadeCount = 0;

  public interface TermsCallbacks extends BitmapProvider {
    void onTermsAccepted(int updates);

    void onTermsAndConditionsOpened();

    void onPrivacyPolicyOpened();

    void onPlayStoreOpened();

    void onAnimationsFinished();
  }

  public TermsSimpleFragment() {
    super(R.layout.terms_simple);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // onActivityCreated runs after onCreateView, so this only affects a later view rebuild without
    // a new onCreate, such as a return from the back stack. That rebuild then skips the animation.
    endAnimationRan = true;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    if (context instanceof TermsCallbacks) {
      callbacks = (TermsCallbacks) context;
    } else {
      callbacks = new DefaultTermsCallbacks();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();

    // Without arguments, every flag stays false and the logo size stays 0, so the fallback logo is
    // never decoded.
    if (args != null) {
      unsupported = args.getBoolean("unsupported");
      termsChanged = args.getBoolean("terms-changed");
      endAnimationRan = args.getBoolean("ran-end-anim");
      logoWidth = args.getInt("logo-width", 0);
      logoHeight = args.getInt("logo-height", 0);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = super.onCreateView(inflater, container, savedInstanceState);

    // Unsupported takes precedence over changed terms; the second text view and the privacy link
    // are hidden, and both texts use the root text colour.
    if (unsupported) {
      mAcceptControl.setVisibility(View.INVISIBLE);
      mGooglePlayLinkView.setVisibility(View.VISIBLE);
      mTermsBaseView.setText(R.string.terms_simple_unsupported);
      mTermsBaseView.setTextColor(ContextCompat.getColor(getContext(), R.color.root_text));
      mTermsLinkView.setText(R.string.terms_simple_download);
      mTermsLinkView.setTextColor(ContextCompat.getColor(getContext(), R.color.root_text));
      mPrivacyLinkView.setVisibility(View.GONE);
      root.findViewById(R.id.terms_simple_view_2).setVisibility(View.GONE);
    } else if (termsChanged) {
      mTermsBaseView.setText(R.string.terms_simple_update);
      mAcceptControl.setText(android.R.string.ok);
    }

    // DefaultTermsCallbacks always returns null here, so only a host activity that implements
    // TermsCallbacks can supply the splash snapshot.
    Bitmap logoBitmap = callbacks.getCachedBitmap("splash_bitmap");

    // The fallback drawable is used only when both logo dimensions are known, and orientation
    // chooses between the landscape and portrait variants.
    if (logoBitmap == null && logoWidth != 0 && logoHeight != 0) {
      int id = getActivity().getResources().getConfiguration().orientation ==
          Configuration.ORIENTATION_LANDSCAPE ? R.drawable.ic_terms_shutter_landscape :
          R.drawable.ic_terms_shutter_portrait;

      Bitmap base = BitmapFactory.decodeResource(getResources(), id);

      logoBitmap = Bitmap.createScaledBitmap(base, logoWidth, logoHeight, true);
    }

    if (logoBitmap != null) {
      mShutterImageView.setImageBitmap(logoBitmap);
    }

    Display display = getActivity().getWindowManager().getDefaultDisplay();
    Point point = new Point();
    display.getSize(point);

    // For example, a 1920 px display and a 400 px logo give (1920 − 400 − 240) / 2 = 640, which is
    // capped to 240. A logo taller than the display minus 240 gives a negative offset, which is
    // not capped.
    final int verticalOffset = (point.y - logoHeight - (8 * 30)) / 2;
    final int cappedOffset = verticalOffset > 240 ? 240 : verticalOffset;

    if (!endAnimationRan) {
      // Scroll the logo up; when done, the listener fades in the terms and
      // records in the arguments that the animation has already run.
      mLogoContents.animate().setDuration(1500L).yBy(-cappedOffset)
          .setListener(new TermsFadeListener(this));
    } else {
      // If the animation has been run we don't want to re-run the final
      // animation. In that case, just force the UI to be in its final state.
      mLogoContents.setAlpha(1f);
      // The offset is applied directly, putting the logo where the yBy animation would have left
      // it.
      mLogoContents.setY(mLogoContents.getY() - cappedOffset);
      mTermsGroup.setAlpha(1f);

      if (!unsupported) {
        mAcceptControl.setAlpha(1f);
      } else {
        // The Play Store link is made visible here too, though onCreateView already does so
        // earlier for unsupported devices.
        mGooglePlayLinkView.setVisibility(View.VISIBLE);
        mGooglePlayLinkView.setAlpha(1f);
      }
    }

    return root;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // onAttach sets callbacks again when the fragment is reattached.
    callbacks = null;
  }

  @OnClick(R.id.accept_button)
  public void onTermsAgreement() {
    // The argument is 1 when the screen is shown for changed terms and 0 otherwise.
    callbacks.onTermsAccepted(termsChanged ? 1 : 0);
  }

  @OnClick(R.id.play_button)
  public void onPlayStoreButton() {
    callbacks.onPlayStoreOpened();
  }

  @OnClick(R.id.terms_link_view)
  public void onTermsAndConditions() {
    // The link turns to the activated colour before the host is notified.
    mTermsLinkView.setTextColor(ContextCompat.getColor(mTermsLinkView.getContext(), R.color
        .gray_gradient_activated_end));
    callbacks.onTermsAndConditionsOpened();
  }

  @OnClick(R.id.privacy_link_view)
  public void onPrivacyPolicy() {
    mPrivacyLinkView.setTextColor(ContextCompat.getColor(mPrivacyLinkView.getContext(), R.color
        .gray_gradient_activated_end));
    callbacks.onPrivacyPolicyOpened();
  }

  /**
   * No-op fallback used when the host context does not implement TermsCallbacks, so handlers can
   * call callbacks without checking for null.
   */
  private static class DefaultTermsCallbacks implements TermsCallbacks {
    @Override
    public void onTermsAccepted(int updates) {
    }

    @Override
    public void onTermsAndConditionsOpened() {
    }

    @Override
    public void onPrivacyPolicyOpened() {
    }

    @Override
    public void onAnimationsFinished() {

    }

    @Override
    public void onPlayStoreOpened() {

    }

    @Override
    public Bitmap getCachedBitmap(String key) {
      return null;
    }
  }

  /**
   * Lets the fragment fetch a bitmap by key, such as the splash snapshot cached by the launcher.
   */
  public interface BitmapProvider {
    Bitmap getCachedBitmap(String key);
  }

}
