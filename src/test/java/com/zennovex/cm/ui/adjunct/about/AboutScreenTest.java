package com.zennovex.cm.ui.adjunct.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.clientmetrics.app.config.ConfigSource;
import com.zennovex.clientmetrics.app.config.ConfigLoader;
import com.zennovex.cm.ui.adjunct.CmAdjunctContentActivity;
import com.zennovex.cm.ui.adjunct.about.view.MetaDataView;
import com.zennovex.cm.ui.base.WebViewActivity;
import com.zennovex.cm.ui.launcher.WhatsNewIntroActivity;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.LocalServer;
import unnamed.Navigator;

/** The About screen as the nav drawer opens it: each row opens what it says. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    private CmAdjunctContentActivity activity;

    @Before
    public void setUp() {
        // granted at install on a device; the connectivity check reads it through a fresh instance
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ReflectionHelpers.setStaticField(TelephonyInfo.class, "instance", null);
        activity = Robolectric.buildActivity(CmAdjunctContentActivity.class, Navigator.createAboutIntent())
                .setup().get();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsScreen() {
        Intent terms = click(R.id.terms_content_view);
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(activity.getString(R.string.terms_url), terms.getStringExtra("url"));
        assertEquals(R.string.terms_title, terms.getIntExtra("title_id", 0));

        Intent privacy = click(R.id.privacy_content_view);
        assertEquals(activity.getString(R.string.privacy_url), privacy.getStringExtra("url"));

        Intent licenses = click(R.id.licenses_content_view);
        assertEquals(CmAdjunctContentActivity.class.getName(), licenses.getComponent().getClassName());
        assertEquals(R.layout.licenses_content_view, licenses.getIntExtra("content_rsc_id", 0));

        Intent whatsNew = click(R.id.whats_new_content_view);
        assertEquals(WhatsNewIntroActivity.class.getName(), whatsNew.getComponent().getClassName());

        Intent review = click(R.id.review_content_view);
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertTrue(review.getDataString().endsWith("details?id=com.zennovex"));

        assertNull(click(R.id.permissions_content_view));
        assertEquals("Permissions", ShadowToast.getTextOfLatestToast());
        assertNull(click(R.id.version_history_content_view));
        assertEquals("Version history", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uuidRowOffersToCopyTheUuid() {
        ClientConfig.getInstance().setDeviceUuid("0f3c-uuid", true);
        activity = Robolectric.buildActivity(CmAdjunctContentActivity.class, Navigator.createAboutIntent())
                .setup().get();
        assertEquals("0f3c-uuid", ((TextView) activity.findViewById(R.id.uuid)).getText().toString());

        click(R.id.uuid_content_view);
        TextView message = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(R.string.support_uuid_copy), message.getText().toString());
        activity.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0f3c-uuid", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void termsOfflineShowTheErrorInsteadOfAPage() {
        shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(click(R.id.terms_content_view));
        TextView message = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertTrue(message.getText().toString().startsWith(activity.getString(R.string.about_legal_access_error)));
    }

    @Test
    public void longPressOnReviewOpensNothingOutsideDebugMode() {
        activity.findViewById(R.id.review_content_view).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("4242"));
    }

    @Test
    public void checkNowShowsTheConfigTheServerHolds() throws Exception {
        LocalServer server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        try {
            // the loader fetches on Wi-Fi
            shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                            true, NetworkInfo.State.CONNECTED));
            ReflectionHelpers.setStaticField(ConfigLoader.class, "instance", null);
            ReflectionHelpers.setStaticField(ClientConfig.class, "instance", null);
            ReflectionHelpers.setField(ConfigSource.getInstance(), "prefs",
                    activity.getSharedPreferences("Rootwireless.Core.Shared.Preferences", 0));
            ClientConfig config = ClientConfig.getInstance();
            config.setNdpConfigUrl("http://" + server.getAddress() + "/configs/android-config-v2.xml", true);
            config.setConfigLastModified("Thu, 01 Jan 1970 00:00:00 GMT", true);
            config.setConfigUpdateTime(0, true);

            MetaDataView.newInstance().show(activity.getSupportFragmentManager(), "4242");
            shadowOf(Looper.getMainLooper()).idle();
            MetaDataView dialog = (MetaDataView) activity.getSupportFragmentManager().findFragmentByTag("4242");
            TextView version = dialog.getView().findViewById(R.id.meta_config_version_value);
            assertEquals(activity.getString(R.string.config_version_format, config.getConfigVersion()),
                    version.getText().toString());

            dialog.getView().findViewById(R.id.meta_config_check_now_button).performClick();
            waitFor(() -> "12".equals(config.getConfigVersion()));
            // the dialog polls every 5 s
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            assertEquals(activity.getString(R.string.config_version_format, "12"), version.getText().toString());
            TextView updated = dialog.getView().findViewById(R.id.meta_config_last_updated_value);
            // the config's check time, stored in seconds, shows as this year's date
            String year = new java.text.SimpleDateFormat("yyyy", java.util.Locale.US).format(new java.util.Date());
            assertTrue(updated.getText().toString().contains("-" + year + " @"));
            TextView source = dialog.getView().findViewById(R.id.meta_config_file_source_value);
            assertEquals(config.getNdpConfigUrl(), source.getText().toString());
        } finally {
            server.stop();
        }
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }
}
