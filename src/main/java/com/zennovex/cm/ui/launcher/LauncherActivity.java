/*
 * Runs the launch flow by swapping fragments in one container: splash, terms, what's new,
 * features, permissions, and web pages for the terms and privacy policy. A LaunchController
 * presenter decides each next step. Fragment callbacks pass user choices to it (consent, retry,
 * ready, start), and navigation comes back through the navigateTo methods the activity implements.
 * The home step starts the main map activity and finishes this one. The logo size from the splash
 * and the end-of-animation flag are stored here and passed to the terms fragment. A bitmap cache
 * is shared with the fragments through getCachedBitmap and cacheBitmap.
 */
package com.zennovex.cm.ui.launcher;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LruCache;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.zennovex.R;
import com.zennovex.cm.CoverageMapMain;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.cm.ui.adjunct.settings.PermissionsRequestFragment;
import com.zennovex.cm.ui.base.activity.RootCompatActivity;
import com.zennovex.cm.ui.base.fragment.WebViewFragment;
import com.zennovex.cm.util.ConnectivityChecker;
import com.zennovex.rme.RmeServiceController;

import unnamed.LaunchController;
import unnamed.LaunchListener;
import unnamed.MainContentFragment;
import unnamed.StateListener;

/**
 * Launcher Activity.
 * 
 * This handles the transitional UI from the launcher icon to the rest of the application: the splash fragment on launch,
 * the terms and conditions, what's new, features and permissions screens.
 */
public class LauncherActivity extends RootCompatActivity implements StateListener,
    SplashContentFragment.SplashListener,
    TermsSimpleFragment.TermsCallbacks,
    WhatsNewIntroFragment.WhatsNewCallbacks,
    PermissionsRequestFragment.PermissionsListener,
    ActivityCompat.OnRequestPermissionsResultCallback {
   // Modes for the terms fragment
   private static final int TERMS_FIRST_RUN = 1;
   private static final int TERMS_CHANGE = 2;
   /**
    * Terms mode that shows the "unsupported" variant instead of terms acceptance.
    */
   private static final int TERMS_NOT_SUPPORTED = 3;

   /**
    * Created in onCreate and receives every user decision from the launch screens.
    */
   LaunchListener presenter;
   private boolean rfnEnabled;
   private boolean bdeEnabled;
   private int logoWidth;
   private int logoHeight;
   /**
    * Set by onAnimationsFinished. It is saved as "ran-end-anim", read back in onCreate from saved
    * state or intent extras, and passed to the terms fragment.
    */
   private boolean animationEnded;
   private LruCache<String, Bitmap> bitmapCache;

   private void showFeaturesFragment() {
      // bde starts enabled when the what's new flag is on or sampling is already enabled. rfn
      // reflects whether background testing is active. Both go to the features fragment as
      // arguments.
      bdeEnabled = ClientConfig.getInstance().isShowWhatsNew() || RmeServiceController.getInstance().isServiceEnabled();
      rfnEnabled = RmeServiceController.getInstance().isBackgroundActive();

      final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      final Fragment fragment = new WhatsNewFeaturesFragment();
      Bundle args = new Bundle();
      args.putBoolean("bdeEnabled", bdeEnabled);
      args.putBoolean("rfnEnabled", rfnEnabled);
      fragment.setArguments(args);
      // Added to the back stack, so back returns to the previous screen.
      transaction.addToBackStack(null);
      transaction.replace(R.id.launcher_fragment_container, fragment).commit();
   }

   private void showPermissionsFragment() {
      final Fragment fragment = PermissionsRequestFragment.newInstance();
      final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      // Back stack entry named "toPermissions".
      transaction.addToBackStack("toPermissions");
      transaction.replace(R.id.launcher_fragment_container, fragment).commit();
   }

   /**
    * Returns false and shows a snackbar when offline, naming airplane mode as the cause when it is
    * on.
    */
   protected boolean checkNetworkConnection() {
      final ConnectivityChecker connectivityChecker = new ConnectivityChecker();
      if (!connectivityChecker.isConnected()) {
         if (connectivityChecker.isAirplaneModeEnabled()) {
            showSnackbar(getApplicationContext().getString(R.string.test_status_airplane_verbose));
         } else {
            showSnackbar(getApplicationContext().getString(R.string.test_status_no_network_verbose));
         }
         return false;
      }

      return true;
   }

   @Override public void onSplashDone(final int width, final int height) {
      // The logo size is kept for the terms fragment arguments before the presenter chooses the
      // next screen.
      this.logoWidth = width;
      this.logoHeight = height;
      presenter.checkLaunchState();
   }

   @Override public void setContentLayout(final int resId) {
      // resId is ignored; the launcher layout is always used.
      setContentView(R.layout.launcher_activity);
   }

   @Override public void onEnabledChanged(boolean consented) {
      // true shows first-run terms and false shows changed terms.
      showTermsFragment(consented ? TERMS_FIRST_RUN : TERMS_CHANGE);
   }

   @Override public void onPlayStoreOpened() {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse("market://details?id=com.zennovex"));
      // If no app can handle the market link, the exception is swallowed and the tap does nothing.
      try {
         startActivity(intent);
      } catch (ActivityNotFoundException e) {
         // No app on the device can open the store link.
      }
   }

   @Override public void onContinueRequested() {
      trackCustomEvent("Permissions", "Continue");
      // Request code 42 is never checked. onRequestPermissionsResult calls presenter.onRetry
      // whatever was granted.
      ActivityCompat.requestPermissions(this, new String[]{
          Manifest.permission.ACCESS_COARSE_LOCATION,
          Manifest.permission.ACCESS_FINE_LOCATION,
          Manifest.permission.READ_PHONE_STATE
      }, 42);
   }

   @Override public void skipDetails() {
      trackCustomEvent("WhatsNew", "Skipped");
      presenter.onStateReady();
   }

   @Override public void onSkipRequested() {
      trackCustomEvent("Permissions", "Skip");
      // Skipping goes through the same retry path as a finished permission request.
      presenter.onRetry();
   }

   /**
    * Scrolls to the first child tagged "top", minus the primary keyline margin; for example, a
    * child at y=400 with a 16 px margin scrolls to 384. If no child is tagged, or the result is
    * exactly 0, it scrolls to the bottom spacer instead.
    */
   @Override public void scrollIntro() {
      final ScrollView scroll = (ScrollView) findViewById(R.id.whats_new_info_scroll_view);
      final ViewGroup container = (ViewGroup) scroll.getChildAt(0);
      int nextTop = 0;

      for (int i = 0; null != container && i < container.getChildCount(); i++) {
         final View child = container.getChildAt(i);
         final Object tag = child.getTag();
         if ((null != tag) && tag.equals("top")) {
            nextTop = ((int) child.getY()) - getResources().getDimensionPixelSize(R.dimen.root_keyline_primary_margin);
            break;
         }
      }

      final View bottomSpacer = findViewById(R.id.whats_new_spacer);

      if (nextTop == 0) {
         scroll.smoothScrollTo(0, (int) bottomSpacer.getY());
      } else {
         scroll.smoothScrollTo(0, nextTop);
      }
   }

   @Override public void onBackPressed() {
      // A WebViewFragment in the container gets the first chance to handle back through its page
      // history.
      final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.launcher_fragment_container);
      if ((null != fragment) && (fragment instanceof WebViewFragment)) {
         if (((WebViewFragment) fragment).goBackIfPossible()) return;
      }

      super.onBackPressed();
   }

   public void onClickWhatsNewFeaturesContinue(View view) {
      final RmeServiceController rmeServiceController = RmeServiceController.getInstance();

      // A switch missing from the layout leaves its flag as set by showFeaturesFragment, and that
      // value is still tracked below.
      SwitchCompat bdeSwitch = (SwitchCompat) findViewById(R.id.bde_switch);
      if (null != bdeSwitch) {
         bdeEnabled = bdeSwitch.isChecked();
         if (bdeEnabled) {
            rmeServiceController.enableSampling();
         } else {
            rmeServiceController.disableSampling();
         }
      }

      trackCustomEvent("BdeFeature", bdeEnabled ? "Enabled" : "Disabled");

      SwitchCompat rfnSwitch = (SwitchCompat) findViewById(R.id.rfn_switch);
      if (null != rfnSwitch) {
         rfnEnabled = rfnSwitch.isChecked();
         if (rfnEnabled) {
            rmeServiceController.enableBackgroundTesting();
         } else {
            rmeServiceController.disableBackgroundTesting();
         }
      }

      trackCustomEvent("RfnFeature", rfnEnabled ? "Enabled" : "Disabled");

      // Settings are applied to the controller before the presenter continues.
      presenter.onStart();
   }

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      presenter = new LaunchController(this);

      // Saved state takes precedence over intent extras; with neither, both flags are false.
      Bundle savedData = (null != savedInstanceState) ? savedInstanceState : getIntent().getExtras();
      boolean showIntroOnly = (null != savedData) && savedData.getBoolean("show_intro_only");
      animationEnded = (null != savedData) && savedData.getBoolean("ran-end-anim");

      if (!showIntroOnly) {
         // The cache size is 1% of max heap in kilobytes; for example, a 256 MB heap gives 262144
         // / 100 = 2621.
         int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
         int cacheSize = maxMemory / 100;

         bitmapCache = new BitmapCache(this, cacheSize);

         // The splash is added only on a fresh start. After recreation, the fragment manager
         // restores whatever fragment was showing.
         if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            final Fragment fragment = new SplashContentFragment();
            fragment.setRetainInstance(true);
            // Allows state loss so the commit does not throw if state has already been saved.
            transaction.replace(R.id.launcher_fragment_container, fragment).commitAllowingStateLoss();
         }
      } else {
         // Passing true leads showWhatsNew to create the intro fragment with false.
         showWhatsNew(true);
      }
   }

   @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      presenter.onRetry();
   }

   @Override public void onSaveInstanceState(Bundle outState) {
      // Keeps the animation flag across recreation so onCreate can restore it.
      outState.putBoolean("ran-end-anim", animationEnded);
      super.onSaveInstanceState(outState);
   }

   @Override public void continueIntro() {
      trackCustomEvent("WhatsNew", "Continue");
      presenter.onStateReady();
   }

   @Override public void navigateToHome() {
      // The presenter is told before the main activity starts, and this activity finishes so back
      // does not return to the launcher.
      presenter.onLaunchComplete();
      trackScreen("Home");
      startActivity(new Intent(this, CoverageMapMain.class));
      finish();
   }

   @Override public void navigateToFeatures() {
      trackScreen("Features");
      showFeaturesFragment();
   }

   @Override public void navigateToPermissions() {
      trackScreen("Permissions");
      showPermissionsFragment();
   }

   @Override public void navigateToUnsupported() {
      // Unsupported devices reuse the terms fragment in its "unsupported" mode.
      showTermsFragment(TERMS_NOT_SUPPORTED);
   }

   @Override public void navigateToWhatsNew() {
      trackScreen("WhatsNew");
      showWhatsNew(false);
   }

   @Override public void onPrivacyPolicyOpened() {
      // The privacy page opens only when a connection is available; otherwise the snackbar
      // explains why.
      if (checkNetworkConnection()) {
         final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
         final Fragment fragment = MainContentFragment.newPrivacyInstance();
         transaction.addToBackStack(null);
         transaction.replace(R.id.launcher_fragment_container, fragment).commit();
      }
   }

   @Override public void onAnimationsFinished() {
      animationEnded = true;
   }

   /**
    * Does nothing once the activity is finishing. TERMS_NOT_SUPPORTED sets "unsupported"; the
    * other modes set "terms-changed" (true only for TERMS_CHANGE). The fragment is not added to
    * the back stack.
    */
   private void showTermsFragment(final int mode) {
      if (!isFinishing()) {
         final Bundle args = new Bundle();
         if (mode == TERMS_NOT_SUPPORTED) {
            args.putBoolean("unsupported", true);
         } else {
            args.putBoolean("terms-changed", mode == TERMS_CHANGE);
         }

         args.putInt("logo-width", this.logoWidth);
         args.putInt("logo-height", this.logoHeight);
         args.putBoolean("ran-end-anim", this.animationEnded);

         final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
         final Fragment fragment = new TermsSimpleFragment();
         fragment.setRetainInstance(false);
         fragment.setArguments(args);
         transaction.replace(R.id.launcher_fragment_container, fragment).commitAllowingStateLoss();
      }
   }

   /**
    * enable is inverted for the fragment: the intro-only launch passes true, so the fragment gets
    * false, while navigateToWhatsNew passes false, so it gets true.
    */
   private void showWhatsNew(boolean enable) {
      if (!isFinishing()) {
         final Fragment fragment = WhatsNewIntroFragment.newInstance(!enable);
         final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
         fragment.setRetainInstance(true);
         transaction.replace(R.id.launcher_fragment_container, fragment).commitAllowingStateLoss();
      }
   }

   @Override public void onTermsAndConditionsOpened() {
      // The terms page opens only when online, and it joins the back stack so back returns here.
      if (checkNetworkConnection()) {
         final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
         final Fragment fragment = MainContentFragment.newTermsInstance();
         transaction.addToBackStack(null);
         transaction.replace(R.id.launcher_fragment_container, fragment).commit();
      }
   }

   public void showSnackbar(String message) {
      final Snackbar mSnackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
      View sbView = mSnackbar.getView();
      // Before API 22, the single-argument getDrawable is used; later releases use the overload
      // that takes a theme, passed as null.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
         sbView.setBackground(getResources().getDrawable(R.drawable.bg_blue_gradient_rounded_top));
      } else {
         sbView.setBackground(getResources().getDrawable(R.drawable.bg_blue_gradient_rounded_top, null));
      }
      mSnackbar.show();
   }

   @Override public void onTermsAccepted(int mode) {
      // Mode 0 is tracked as first acceptance and consent is reported as true. Any other mode is
      // tracked as acknowledging changed terms, with consent reported as false.
      if (mode == 0) {
         trackCustomEvent("Terms", "Accepted");
         presenter.onConsentChanged(true);
      } else {
         trackCustomEvent("TermsChanged", "Acknowledged");
         presenter.onConsentChanged(false);
      }
   }

   @Override public Bitmap getCachedBitmap(String key) {
      // A null or empty key returns null without touching the cache.
      if ((null == key) || key.isEmpty()) return null;
      return bitmapCache.get(key);
   }

   public void cacheBitmap(String key, Bitmap logo) {
      // Only the first bitmap for a key is kept; a later put under the same key is ignored while
      // the entry remains cached.
      if ((null == getCachedBitmap(key))) {
         bitmapCache.put(key, logo);
      }
   }
}
