package com.zennovex.coveragemap.ui;

import android.graphics.Bitmap;
import android.net.MailTo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the progress bar while a page loads, sends mailto links to the e-mail composer, and keeps
 * links to pages not yet visited from loading while there is no network.
 */
class ProgressWebViewClient extends WebViewClient {
   private final WebViewActivity activity;
   private final ProgressBar progressBar;

   ProgressWebViewClient(WebViewActivity activity, ProgressBar progressBar) {
      this.activity = activity;
      this.progressBar = progressBar;
   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      if (progressBar != null) {
         progressBar.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      if (progressBar != null) {
         progressBar.setVisibility(View.GONE);
      }
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      if (MailTo.isMailTo(url)) {
         return WebViewActivity.sendSupportEmail(activity, MailTo.parse(url));
      }
      // A page in the history may come from the cache; any other needs the network.
      if (!WebViewActivity.isUrlInHistory(activity, url) && !activity.telephonyHelper.isConnected()) {
         WebViewActivity.showNetworkErrorDialog(activity);
         return true;
      }
      return false;
   }

   @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      WebViewActivity.showNetworkErrorDialog(activity);
   }
}
