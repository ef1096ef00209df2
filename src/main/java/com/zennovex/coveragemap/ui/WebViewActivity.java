/*
 * Hosts a single WebView page whose url and title come from the launch arguments. readArguments
 * stores the url and title, applyScreenSize inflates webview_frame and sets the holder's margins,
 * and onCreate configures the WebView and loads the stored url. When the view is absent or
 * TelephonyInfo reports no connection, onCreate finishes the activity instead. The back key walks
 * the page history before leaving. Static helpers take the activity as an argument to start a
 * support e-mail, to test whether a url is already in the history, and to show one network-error
 * dialog under the tag "network_error", which onResumeFragments dismisses again.
 */
package com.zennovex.coveragemap.ui;

import android.content.Intent;
import android.net.MailTo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.KeyEvent;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zennovex.R;
import com.zennovex.activity.RootActivity;
import com.zennovex.coveragemap.fragment.ConnectionErrorDialog;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import unnamed.MapConfig;

public class WebViewActivity extends RootActivity {
   private static final String TAG = WebViewActivity.class.getSimpleName();
   
   /**
    * Set in onCreate; onKeyDown and isUrlInHistory dereference it, so they rely on onCreate having
    * found the view.
    */
   protected WebView webView;
   TelephonyInfo telephonyHelper;
   /**
    * Set by readArguments and loaded by onCreate; it is null when no arguments were given or they
    * hold no "url" key.
    */
   private String url;
   
   /**
    * Opens an e-mail composer for the given mailto link, adding device details to the subject and body.
    */
   static boolean sendSupportEmail(WebViewActivity activity, MailTo mailTo) {
      // ACTION_SEND with type message/rfc822 lets the user pick a mail app; the subject gets ": "
      // plus MapConfig's device info, the body starts with the UUID line, and the method returns
      // true in every case.
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.putExtra(Intent.EXTRA_EMAIL, new String[] { mailTo.getTo() });
      intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject() + ": " + MapConfig.getInstance().getDeviceInfo());
      intent.putExtra(Intent.EXTRA_TEXT, "UUID: " + MapConfig.getInstance().getUuid() + "\n\n");
      intent.setType("message/rfc822");
      activity.startActivity(intent);
      return true;
   }
   
   /**
    * Returns true if the url is already in the web view's back/forward history.
    */
   static boolean isUrlInHistory(WebViewActivity activity, String url) {
      // Checks both the final and the original url of every entry, so a page reached through a
      // redirect still matches the url it was requested with; a null list or null url gives false.
      WebBackForwardList history = activity.webView.copyBackForwardList();
      if (history != null && url != null) {
         int size = history.getSize();
         for (int index = 0; index < size; index++) {
            WebHistoryItem item = history.getItemAtIndex(index);
            if (url.equals(item.getUrl()) || url.equals(item.getOriginalUrl())) {
               return true;
            }
         }
      }
      return false;
   }
   
   static void showNetworkErrorDialog(WebViewActivity activity) {
      // Looks up the tag first so repeated errors never stack a second dialog on top of one
      // already shown.
      if ((ConnectionErrorDialog) activity.getSupportFragmentManager().findFragmentByTag("network_error") == null) {
         ConnectionErrorDialog.newInstance(activity.getString(R.string.alert_network_error),
               activity.getString(R.string.no_network_retry), activity.getString(android.R.string.ok))
               .show(activity.getSupportFragmentManager(), "network_error");
      }
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      this.telephonyHelper = TelephonyInfo.getInstance(getApplicationContext());
      
      
      boolean loaded = false;
      
      webView = (WebView) findViewById(R.id.webview_content);
      // Loading goes ahead only when the layout holds the WebView and TelephonyInfo reports a
      // connection; in any other case the activity finishes without showing a page.
      if (this.webView != null && this.telephonyHelper.isConnected()) {
         WebSettings settings = this.webView.getSettings();
         // Passwords and form data are not stored, JavaScript runs, zoom is off, and
         // LOAD_CACHE_ELSE_NETWORK serves a cached copy before going to the network.
         settings.setSavePassword(false);
         settings.setSaveFormData(false);
         settings.setJavaScriptEnabled(true);
         settings.setSupportZoom(false);
         settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
         
         ProgressBar progressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);
         // ProgressWebViewClient receives this activity and webview_progress_bar, and page events
         // for this WebView go through it.
         this.webView.setWebViewClient(new ProgressWebViewClient(this, progressBar));
         loaded = true;
      }
      
      if (loaded) {
         this.webView.loadUrl(this.url);
      }
      else {
         finish();
      }
   }
   
   @Override
   protected void onResumeFragments() {
      super.onResumeFragments();
      // Once fragments resume, any network-error dialog still attached, for example one restored
      // with the fragment state, is dismissed.
      Fragment f = getSupportFragmentManager().findFragmentByTag("network_error");
      if (f != null) {
         ((ConnectionErrorDialog) f).dismiss();
      }
   }  
   
   @Override
   public final void readArguments(Bundle arguments, Bundle savedInstanceState) {
      
      if (arguments != null) {
         // Falls back to R.string.ZennoVex when no titleId is passed.
         setTitle(arguments.getInt("titleId", R.string.ZennoVex));
         this.url = arguments.getString("url");
      }
      else {
         this.url = null;
      }
   }
   
   @Override
   public final void applyScreenSize(int screenSize) {
      setContentView(R.layout.webview_frame);
      try {
         LinearLayout webviewHolder = (LinearLayout) findViewById(R.id.webview_content_holder);
         LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webviewHolder.getLayoutParams();
         if (params != null) {
            Display disp = getWindowManager().getDefaultDisplay();
            // The margin is the display width times the fraction in app_layout_margins_horizontal.
            // At a width of 1080 and a fraction of 0.05, each side gets 54 px, top and bottom
            // included.
            double percentage = Double.parseDouble(getString(R.string.app_layout_margins_horizontal));
            int border = (int) (disp.getWidth() * percentage);
            params.setMargins(border, border, border, border);
         }
      }
      catch (NullPointerException e) {
         e.printStackTrace();
      }
   }
   
   @Override
   public boolean onKeyDown(int keycode, KeyEvent e) {
      boolean handled = false;
      
      // Back steps through the page history first; only when there is nothing to go back to does
      // the activity handle the key itself.
      if (keycode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
         webView.goBack();
         handled = true;
      }
      else {
         handled = super.onKeyDown(keycode, e);
      }
      
      return handled;
   }

}
