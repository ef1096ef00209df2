package com.zennovex.cm.ui.base.fragment;

/**
 * A WebViewHost whose onConnectionError does nothing, so connection errors are simply ignored.
 */
final class NoOpCallbackListener implements WebViewFragment.WebViewHost
{
	@Override
	public void onConnectionError()
	{
	}
}
