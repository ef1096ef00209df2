/*
 * Connects the WebView's page events to WebViewFragment. It hides the progress bar when a page
 * finishes and logs each step of loading. Load errors and blocked navigations show the fragment's
 * connection error screen. Each link is classified as one to keep in the WebView or one to pass to
 * another app. It reads the fragment's progressBar, webView and telephony fields, so these must be
 * set before pages load.
 */
package com.zennovex.cm.ui.base.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebFragmentViewClient extends WebViewClient
{
	final WebViewFragment fragment;

	WebFragmentViewClient(WebViewFragment pWebViewFragment)
	{
		fragment = pWebViewFragment;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		fragment.progressBar.setVisibility(View.GONE);
		WebViewFragment.log(3, 4,
			WebViewFragment.TAG, "onPageFinished() -- url: " + url + " -- current page: " + view.getUrl(),
			"onPageFinished() -- view.height: " + view.getHeight() +
				", wv.height: " + fragment.webView.getHeight() +
				", wv.contentHeight: " + fragment.webView.getContentHeight() +
				", scrollY: " + fragment.webView.getScrollY()
		);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		// Called with zero velocity each time a new page starts, before the superclass callback.
		view.flingScroll(0, 0);
		super.onPageStarted(view, url, favicon);
		WebViewFragment.log(3, 4,
			WebViewFragment.TAG, "onPageStarted() -- url: " + url + " -- current page: " + view.getUrl());
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		WebViewFragment.log(6, 4,
			WebViewFragment.TAG, "onReceivedError() --failingUrl: " + failingUrl,
			"onReceivedError() --current page: " + view.getUrl()
				+ " - can go back? " + fragment.webView.canGoBack());
		// contains matches the app's site name anywhere in the failing URL. When that matches and
		// there is history, the view steps back and the error screen is not shown.
		if (failingUrl.contains("appsite.example") && fragment.webView.canGoBack()) {
			fragment.webView.goBack();
			return;
		}
		fragment.showConnectionError();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		WebViewFragment.log(3, 4, WebViewFragment.TAG,
			"shouldOverrideUrlLoading() -- target url: " + url +
				" - cacheMode: " + view.getSettings().getCacheMode(),
			"shouldOverrideUrlLoading() -- current page: " + view.getUrl() +
				" - target in history? " + fragment.hasHistoryUrl(url)
		);

		// If the target URL is not in the web history and we are not connected, we should
		// show the application's connection error screen.
		if (!fragment.telephony.isConnected() && !fragment.hasHistoryUrl(url)) {
			fragment.webView.stopLoading();
			fragment.showConnectionError();
			return true;
		}

		// Bundled assets and the app's own mobile pages keep loading within the WebView;
		// every other url is passed to another application.
		String host = Uri.parse(url).getHost();
		// For example, a URL on the app's host ending in ?mobile=1 stays in the WebView, while the
		// same page without that parameter goes to another app. Subdomains match through endsWith.
		// A URL with no host is not null-checked here and is sent to another app.
		if (url.startsWith("file:///android_asset/") || (host != null
				&& (host.equals("appsite.example") || host.endsWith(".appsite.example"))
				&& url.contains("?mobile=1"))) {
			return false;
		}
		WebViewFragment.log(4, 4,
			WebViewFragment.TAG, "shouldOverrideUrlLoading() - passing url to external browser...");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			fragment.getActivity().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			WebViewFragment.log(5, 4,
				WebViewFragment.TAG, "shouldOverrideUrlLoading() - no app handles url: " + url);
		}
		// true is returned even when no app handles the intent, so the WebView never loads URLs
		// that were sent outside.
		return true;
	}
}
