package com.zennovex.cm.ui.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zennovex.R;

/**
 * Client for WebViewActivity. It hides the progress bar, retitles the terms and privacy pages, and
 * decides which links stay inside the WebView.
 */
class WebPageClient extends WebViewClient {

  final ProgressBar progressBar;
  final WebViewActivity activity;

  WebPageClient(WebViewActivity activity, ProgressBar progressBar) {
    this.activity = activity;
    this.progressBar = progressBar;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    progressBar.setVisibility(View.GONE);

    // Is this a mobile page of the site, with "?mobile=1" in the URL?
    if (url.contains("company.example") && url.contains("?mobile=1")) {

      // Check to see if it's the privacy policy or terms & conditions page
      if (url.contains("terms")) {
        activity.setActionBarTitle(R.string.terms_title);
      } else if (url.contains("privacy")) {
        activity.setActionBarTitle(R.string.privacy_title);
      }
    }
  }

  @Override
  public void onReceivedError(WebView view, int errorCode,
                              String description, String failingUrl) {
    // An error on a domain page steps back in history. Any other error, or one with no history,
    // shows the network-error dialog.
    if (failingUrl.contains("company.example") && activity.webView.canGoBack()) {
      activity.webView.goBack();
    } else {
      activity.showNetworkError();
    }
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    boolean override = false;

    // Handle mailto: links by the app if possible
    if (url.startsWith("mailto:")) {
      MailTo mailTo = MailTo.parse(url);
      // Only mail to the support address is handled here. Other mailto links fall through to the
      // external intent below.
      if (mailTo.getTo().contains("support@company.example")) {
        override = activity.sendSupportEmail(mailTo);
      }
    }
    if (!override) {
      // If there isn't any connectivity, check
      // if the page has been visited previously: if it has, then
      // continue like it would normally happen. Otherwise, stop loading
      // and display dialog.
      //
      if (!activity.deviceStatus.isConnected() && !activity.hasHistoryEntry(url)) {
        activity.webView.stopLoading();
        activity.showNetworkError();
        return true;
      }

      // Load local URLs natively
      String host = Uri.parse(url).getHost();
      if (url.startsWith("file:///android_asset/") || host != null
          && (host.equals("company.example") || host.endsWith(".company.example"))
          && url.contains("?mobile=1")) {
        return false;
      }

      // Else attempt to open in the user's preferred browser
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      try {
        activity.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        e.printStackTrace();
      }
      return true;
    }

    // Mail handled by this app
    return override;
  }
}
