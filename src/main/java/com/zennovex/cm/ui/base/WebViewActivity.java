/*
 * Shows one web page, named by the "url" extra, in a WebView under the toolbar, with WebPageClient
 * deciding which links stay inside. RootCompatActivity.onCreate first runs readExtras (url and
 * title) and setContentLayout (webview_frame); onCreate here then needs a connected network to
 * configure the WebView and otherwise finishes at once. The back key and the up button walk
 * WebView history before leaving the screen. WebPageClient calls back into hasHistoryEntry,
 * showNetworkError, sendSupportEmail and setActionBarTitle, and page state survives recreation
 * through onSaveInstanceState and restoreState.
 */
package com.zennovex.cm.ui.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.MailTo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.analytics.tracking.android.EasyTracker;
import com.zennovex.R;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.cm.ui.base.activity.CmToolbarCompatActivity;
import com.zennovex.cm.ui.base.fragment.CmDialogFragment;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import unnamed.AnalyticsTracker;

public class WebViewActivity extends CmToolbarCompatActivity  {

  /**
   * Set in onCreate before setupWebView reads it; WebPageClient also checks it for connectivity on
   * each link tap.
   */
  TelephonyInfo deviceStatus;
  protected WebView webView;

  private String url;
  private AnalyticsTracker analyticsTracker;

  /**
   * The fixed tag keeps repeated failures from stacking dialogs: if a fragment with that tag
   * exists, nothing new is shown.
   */
  final void showNetworkError() {
    // Does network error dialog already exist?
    final String dialogTag = "network_error";
    if (getSupportFragmentManager().findFragmentByTag(dialogTag) == null) {
      CmDialogFragment.newInstance(getString(R.string.alert_network_error),
        getString(R.string.no_network_retry), getString(android.R.string.ok)
      ).show(getSupportFragmentManager(), dialogTag);
    }
  }

  /**
   * Compares the URL with both the current and the original URL of every back-forward entry, so a
   * redirected page still counts; a null url or list gives false. WebPageClient uses it to let
   * offline taps through to pages already visited.
   */
  boolean hasHistoryEntry(String url) {
    // Search history; return true if the url was already visited
    WebBackForwardList bfl = webView.copyBackForwardList();
    if (bfl != null && url != null) {
      int l = bfl.getSize();
      WebHistoryItem item;
      for (int i = 0; i < l; i++) {
        item = bfl.getItemAtIndex(i);
        if (url.equals(item.getUrl()) || url.equals(item.getOriginalUrl())) {
          return true;
        }
      }
    }
    return false;
  }


  /**
   * Initializes webView
   */
  @SuppressLint("SetJavaScriptEnabled")
  protected boolean setupWebView() {
    webView = findViewById(R.id.webview_content);
    // With no view or no network nothing is configured, and onCreate then finishes the activity.
    if (webView != null && deviceStatus.isConnected()) {
      WebSettings webSettings = webView.getSettings();
      webSettings.setSavePassword(false);
      webSettings.setSaveFormData(false);
      webSettings.setJavaScriptEnabled(true);
      webSettings.setSupportZoom(false);
      // Cached copies are used even when stale before going to the network, which lets visited
      // pages show offline.
      webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

      // Add progress bar to webview
      ProgressBar progressBar = findViewById(R.id.webview_progress_bar);
      webView.setWebViewClient(new WebPageClient(this, progressBar));
      return true;
    }
    return false;
  }

  protected void setActionBarTitle(int titleResource) {
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle(getString(titleResource));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initialize TelephonyInfo to check for network connectivity
    deviceStatus = TelephonyInfo.getInstance(getApplicationContext());
    // savedInstanceState holds the WebView history saved by onSaveInstanceState, so a recreated
    // screen resumes its page instead of reloading url.
    if(setupWebView()) {
      if (savedInstanceState != null) {
        webView.restoreState(savedInstanceState);
      } else {
        webView.loadUrl(url);
      }
    } else {
      finish();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Go back in history if available
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Go back in webview history if available
        if (webView.canGoBack())
          webView.goBack();
        else
          onBackPressed();
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onResumeFragments() {
    super.onResumeFragments();

    // Dismiss network connectivity alert if open
    final String dialogTag = "network_error";
    // Runs on every return to the foreground, so an error dialog left open is closed once the
    // screen resumes.
    CmDialogFragment dialog = (CmDialogFragment)
      getSupportFragmentManager().findFragmentByTag(dialogTag);
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    webView.saveState(outState);
  }

  @Override
  public void onStart() {
    super.onStart();
    // A new tracker is made on each start; its "&cd" value is the title set by readExtras, and
    // onStop removes it again.
    analyticsTracker = new AnalyticsTracker(EasyTracker.getInstance(getApplicationContext()));
    analyticsTracker.set("&cd", getTitle().toString());
  }

  @Override
  public void onStop() {
    analyticsTracker.remove("&cd");
    super.onStop();
  }

  @Override
  public void setContentLayout(int layoutId) {
    setContentView(R.layout.webview_frame);
  }

  @Override
  public void readExtras(Bundle extras, Bundle savedInstanceState) {
    super.readExtras(extras, savedInstanceState);

    // Extract values from extras
    if (extras != null) {
      int titleResource = extras.getInt("title_id", R.string.ZennoVex);
      this.setTitle(titleResource);
      this.activityTitle = getText(titleResource).toString();
      this.url = extras.getString("url");
    } else {
      // Without extras the title stays as declared and url is null.
      this.url = null;
    }
  }

  /**
   * The subject gets the client version appended and the body starts with the device UUID line. It
   * always returns true, which WebPageClient takes as the mail link being handled.
   */
  final boolean sendSupportEmail(MailTo mailTo) {
    final Intent sendIntent = new Intent(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
    sendIntent.putExtra(Intent.EXTRA_SUBJECT,
      mailTo.getSubject() + ": " + ClientConfig.getInstance().getClientVersion());
    sendIntent.putExtra(Intent.EXTRA_TEXT,
      "UUID: " + ClientConfig.getInstance().getDeviceUuid() + "\n\n");
    sendIntent.setType("message/rfc822");
    startActivity(sendIntent);
    return true;
  }

}
