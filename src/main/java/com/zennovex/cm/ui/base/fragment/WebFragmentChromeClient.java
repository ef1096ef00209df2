/*
 * Sends WebView console messages and JavaScript alerts to WebViewFragment's log using its tag.
 * Console messages are then reported as handled. Alerts still go through the platform default
 * handling after they are logged.
 */
package com.zennovex.cm.ui.base.fragment;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebFragmentChromeClient extends WebChromeClient
{
	final WebViewFragment fragment;

	WebFragmentChromeClient(WebViewFragment pWebViewFragment)
	{
		fragment = pWebViewFragment;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage pConsoleMessage)
	{
		WebViewFragment.log(6, 4,
			WebViewFragment.TAG, "console: " + pConsoleMessage.message() +
				" at " + pConsoleMessage.sourceId() +
				":" + pConsoleMessage.lineNumber()
		);
		// Returning true marks the console message as handled, so WebChromeClient's default
		// handling is skipped.
		return true;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result)
	{
		WebViewFragment.log(6, 4,
			WebViewFragment.TAG, "onJsAlert -- url: " + url +
				", message: " + message +
				", view url: " + view.getUrl() +
				", JsResult: " + result.toString()
		);
		return super.onJsAlert(view, url, message, result);
	}
}
