/*
 * Hosts one WebView that loads the URL passed under the "url_key" argument and forwards connection
 * errors to a host. onAttach picks the host: the activity, else the parent fragment, else a shared
 * default. onCreate reads the URL, and onCreateView inflates the layout, configures the WebView
 * and loads the page. The webViewReady flag is true only while a configured WebView belongs to the
 * current view, and it gates both loading and back navigation. The WebView is destroyed in
 * onDestroy, or when a new view is built while an old WebView is still held.
 */
package com.zennovex.cm.ui.base.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zennovex.R;
import com.zennovex.rootshare.telephony.TelephonyInfo;

/**
 * A fragment showing web content in a WebView.
 */
public class WebViewFragment extends Fragment {

    static final String TAG = WebViewFragment.class.getSimpleName();

    // Trace categories passed to log(); the enabled trace mask is 0, so nothing is logged.
    private static final int TRACE_UI = 1;
    private static final int TRACE_LIFE = 2;
    private static final int TRACE_DEV = 4;
    private static final int TRACE_MASK = 0;

    /**
     * Shared fallback for onAttach, so host is set on every path once the fragment is attached.
     */
    protected static final WebViewHost defaultHost = new NoOpCallbackListener();

    /**
     * Set from the "url_key" argument in onCreate and stays null when no argument supplies it.
     */
    protected String url;

    protected WebView webView;
    protected ProgressBar progressBar;
    protected WebViewHost host;

    /**
     * Set at the end of onCreateView once the WebView is found and set up, and cleared in
     * onDestroyView.
     */
    protected boolean webViewReady;

    protected TelephonyInfo telephony;

    /**
     * Writes each message at the given Log level, prefixed with the calling thread id, only when
     * the trace category shares a bit with TRACE_MASK. For example, TRACE_DEV (4) against a mask
     * of 4 gives 4 & 4 = 4 > 0 and logs. Levels other than debug, info, error and warn fall
     * through to verbose.
     */
    protected static void log(final int level, final int trace, final String tag, final String... message ) {
        boolean doTrace = (trace & TRACE_MASK) > 0;

        if (doTrace) {
            final String tid = "[" + android.os.Process.myTid() + "] ";

            switch (level) {
                case Log.DEBUG:
                    for (String msg : message)
                        Log.d(tag, tid + msg);
                    break;

                case Log.INFO:
                    for (String msg : message)
                        Log.i(tag, tid + msg);
                    break;

                case Log.ERROR:
                    for (String msg : message)
                        Log.e(tag, tid + msg);
                    break;

                case Log.WARN:
                    for (String msg : message)
                        Log.w(tag, tid + msg);
                    break;

                default:
                case Log.VERBOSE:
                    for (String msg : message)
                        Log.v(tag, tid + msg);
                    break;
            }
        }
    }

    /**
     * Returns true when the URL equals the current or original URL of any back/forward entry. A
     * null url or a null history copy returns false, and webView must already be set.
     */
    protected boolean hasHistoryUrl(final String url) {
        final WebBackForwardList backForwardList = webView.copyBackForwardList();

        if (null != backForwardList) {
            if (null != url) {
                final int seed = 0;
                for (int i = seed, size = backForwardList.getSize(); i < size; ++i) {
                    final WebHistoryItem item = backForwardList.getItemAtIndex(i);
                    if (url.equals(item.getUrl()) || url.equals(item.getOriginalUrl())) { return true; }
                }
            }
        }

        return false;
    }

    protected void showConnectionError() {
        log(Log.ERROR, TRACE_UI, TAG, "handleConnectionError()");
        // Passes the error to whichever host onAttach chose.
        host.onConnectionError();
    }

    /**
     * Turns off saved passwords and form data, enables JavaScript and disables zoom. With
     * LOAD_CACHE_ELSE_NETWORK, cached copies are used when present and the network only otherwise.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebSettings() {
        log(Log.DEBUG, TRACE_DEV, TAG, "initWebSettings()");

        final WebSettings webSettings = webView.getSettings();

        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);

        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(false);

        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    public void loadUrl() {
        log(Log.DEBUG, TRACE_UI, TAG, "loadUrl() - [" + this.url + "]");
        // Ignored before the WebView is ready or after onDestroyView; onCreateView calls this
        // again once the WebView is set up.
        if (webViewReady) {
            webView.loadUrl(this.url);
        }
    }

    /**
     * Navigates back in the web view history if possible.
     *
     * @return true if the back action was handled by the web view
     */
    public boolean goBackIfPossible() {
        log(Log.DEBUG, TRACE_UI, TAG, "onBackRequest() - available? " + webViewReady + ", canGoBack? " + (null != webView && webView.canGoBack()));

        // Consumes the back press only when the page history allows going back. A false result
        // lets the caller run its normal back handling.
        if (webViewReady) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }

        return false;
    }

    /*
     * Sets up the web settings, the web chrome client and the web view client.
     */
    protected void setupWebView() {
        log(Log.DEBUG, TRACE_DEV, TAG, "setupWebView()");
        // Settings and both clients are in place before onCreateView first calls loadUrl.
        initWebSettings();
        webView.setWebChromeClient(new WebFragmentChromeClient(this));
        webView.setWebViewClient(new WebFragmentViewClient(this));
    }
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        log(Log.DEBUG, TRACE_LIFE, TAG, "onAttach() ");

        // Host lookup order: the activity first, then the parent fragment, then defaultHost.
        if (activity instanceof WebViewHost) {
            this.host = (WebViewHost) activity;
        }
        else {
            final Fragment parent = getParentFragment();
            if (null != parent && parent instanceof WebViewHost) {
                this.host = (WebViewHost) parent;
            }
            else {
                this.host = defaultHost;
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log(Log.DEBUG, TRACE_LIFE, TAG, "onCreate() - have savedBundle? " + (savedInstanceState != null) + ", have arguments? " + (getArguments() != null));

        final Bundle arguments = getArguments();

        if (null != arguments) {
            // Without the key, url keeps its current value.
            if (arguments.containsKey("url_key")) {
                this.url = arguments.getString("url_key");
            }
        }

        this.telephony = TelephonyInfo.getInstance(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        log(Log.DEBUG, TRACE_LIFE, TAG, "onCreateView() - savedInstanceState? " + (savedInstanceState != null));
        final View view = inflater.inflate(R.layout.cm_webview_content_view, container, false);

        // Setup references to Web View related items
        this.progressBar = (ProgressBar) view.findViewById(R.id.webview_progress_bar);
        // A new view can be created after onDestroyView without onDestroy, so any earlier WebView
        // is destroyed before its reference is replaced.
        if (null != this.webView) this.webView.destroy();
        this.webView = (WebView) view.findViewById(R.id.webview_content);

        // If the layout has no WebView, webViewReady stays false and the loadUrl below does
        // nothing.
        if (null != this.webView) {
            setupWebView();
            this.webViewReady = true;
        }

        loadUrl();

        return view;
    }

    @Override
    public void onDestroy() {
        log(Log.DEBUG, TRACE_LIFE, TAG, "onDestroy() ");

        if (null != this.webView) {
            // Nulling the field stops a later onCreateView from destroying the same WebView twice.
            this.webView.destroy();
            this.webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        log(Log.DEBUG, TRACE_LIFE, TAG, "onDestroyView() ");
        // Cleared before the view goes away, so loadUrl and goBackIfPossible stop using the
        // WebView. The WebView object itself lives on until onDestroy or the next onCreateView.
        this.webViewReady = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView together with the fragment.
        this.webView.onPause();
        log(Log.DEBUG, TRACE_LIFE, TAG, "onPause() ");
    }

    @Override
    public void onResume() {
        log(Log.DEBUG, TRACE_LIFE, TAG, "onResume() ");
        // Resumes the WebView before the fragment's own resume.
        this.webView.onResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        log(Log.DEBUG, TRACE_LIFE, TAG, "onSaveInstanceState() - mUrl: " + this.url);
        // Stored under the same key that the arguments use.
        outState.putString("url_key", this.url);
        super.onSaveInstanceState(outState);
    }

    /**
     * Implemented by the activity or parent fragment that wants connection-error callbacks.
     */
    public interface WebViewHost {
        void onConnectionError();
    }
}
