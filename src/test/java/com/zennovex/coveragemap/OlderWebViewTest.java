package com.zennovex.coveragemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zennovex.R;
import com.zennovex.coveragemap.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older web screen shows the page and title its intent names, set in from the screen's edges.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderWebViewTest {

    @Test
    public void showsThePageOfItsIntent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("titleId", R.string.terms_title);
        intent.putExtra("url", "http://127.0.0.1:8080/terms");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.terms_title), activity.getTitle().toString());
        WebView webView = (WebView) activity.findViewById(R.id.webview_content);
        assertEquals("http://127.0.0.1:8080/terms", shadowOf(webView).getLastLoadedUrl());
        // The page's holder is set in by 4% of the screen's width on each side.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) activity.findViewById(
                R.id.webview_content_holder).getLayoutParams();
        assertEquals((int) (width * 0.04), margins.leftMargin);
        assertEquals((int) (width * 0.04), margins.bottomMargin);
    }
}
