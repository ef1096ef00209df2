package com.zennovex.cm.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.zennovex.R;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

/** The web page screen as About starts it: the page of its url extra, support mail, the offline dialog. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void setUp() {
        // granted at install on a device; the connectivity check reads it through a fresh instance
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ReflectionHelpers.setStaticField(TelephonyInfo.class, "instance", null);
    }

    private WebViewActivity start(String url) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("title_id", R.string.terms_title);
        intent.putExtra("url", url);
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void loadsTheUrlAndSendsSupportMailToTheMailApp() {
        WebViewActivity activity = start("https://www.appsite.example/terms?mobile=1");
        assertEquals("https://www.appsite.example/terms?mobile=1", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.terms_title), activity.getTitle().toString());

        WebPageClient client = (WebPageClient) shadowOf(activity.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mailto:support@company.example?subject=Help"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void aLoadErrorShowsTheNetworkDialog() {
        WebViewActivity activity = start("https://www.appsite.example/privacy?mobile=1");
        WebPageClient client = (WebPageClient) shadowOf(activity.webView).getWebViewClient();
        client.onReceivedError(activity.webView, -2, "offline", "https://elsewhere.example/");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("network_error"));
    }

    @Test
    public void offlineClosesWithoutLoading() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        WebViewActivity activity = start("https://www.appsite.example/terms?mobile=1");
        assertTrue(activity.isFinishing());
    }
}
