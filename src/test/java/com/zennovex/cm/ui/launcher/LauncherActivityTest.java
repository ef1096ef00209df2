package com.zennovex.cm.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.cm.CoverageMapMain;
import com.zennovex.cm.ui.adjunct.settings.PermissionsRequestFragment;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.rme.RmeServiceController;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.MainContentFragment;
import unnamed.TermsPreferences;

/**
 * The launcher as Android starts it: the manifest's Application, then the activity the LAUNCHER
 * intent resolves to, its splash and then the screen LaunchController chooses.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private TermsPreferences terms;
    private ClientConfig config;

    /**
     * The stores are process-wide singletons, so each test sets the state it starts from.
     */
    @Before
    public void setUp() {
        // Android makes the manifest's provider before the application starts; Robolectric only on first use.
        RuntimeEnvironment.getApplication().getContentResolver().getType(Uri.parse("content://"
                + RuntimeEnvironment.getApplication().getString(R.string.data_provider_authority) + "/Sequence"));
        terms = TermsPreferences.getInstance(RuntimeEnvironment.getApplication());
        config = ClientConfig.getInstance();
        terms.setTermsAccepted(false);
        terms.setTermsChangeNotice(false);
        config.setTermsChanged(false, true);
        config.setNotifyNotSupported(false, true);
        config.setMapUpdateRequired(false, true);
        config.setShowWhatsNew(false, true);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the LAUNCHER activity of the manifest and lets the splash play out. */
    private static LauncherActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LauncherActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LauncherActivity> controller =
                Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        idle(5000);
        return controller.get();
    }

    private static Fragment shown(LauncherActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.launcher_fragment_container);
    }

    private static void click(LauncherActivity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        // ButterKnife's debounce lets the next click through once the main looper has run.
        idle(1000);
    }

    private static Intent nextStarted(LauncherActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunLeadsThroughTermsWhatsNewFeaturesAndPermissionsToHome() throws Exception {
        config.setShowWhatsNew(true, true); // What's New waits to be shown
        LauncherActivity activity = launch();

        assertTrue(shown(activity) instanceof TermsSimpleFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.accept_button).getVisibility());
        click(activity, R.id.accept_button);
        assertTrue(terms.isTermsAccepted());
        assertTrue(terms.isTermsChangeNotice());

        assertTrue(shown(activity) instanceof WhatsNewIntroFragment);
        click(activity, R.id.whats_new_get_started_button);

        assertTrue(shown(activity) instanceof WhatsNewFeaturesFragment);
        SwitchCompat bde = activity.findViewById(R.id.bde_switch);
        boolean bdeBefore = bde.isChecked();
        click(activity, R.id.bde_switch_wrapper);
        click(activity, R.id.whats_new_features_continue);
        assertEquals(!bdeBefore, RmeServiceController.getInstance().isServiceEnabled());
        assertFalse(config.isShowWhatsNew());

        assertTrue(shown(activity) instanceof PermissionsRequestFragment);
        click(activity, R.id.permissions_request_continue);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[1]);
        activity.onRequestPermissionsResult(42, asked, new int[] {
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});

        Intent home = nextStarted(activity);
        assertEquals(CoverageMapMain.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // LaunchCompleteTask stores the carrier defaults on its own thread.
        String carrierKey = activity.getString(R.string.carrier_preference);
        long end = System.currentTimeMillis() + 5000;
        while (PreferenceManager.getDefaultSharedPreferences(activity).getString(carrierKey, null) == null
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(activity).getString(carrierKey, null));
    }

    @Test
    public void termsLinkOpensTheTermsPageAndBackReturns() {
        // Granted at install, as for every normal permission the manifest asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        LauncherActivity activity = launch();

        click(activity, R.id.terms_link_view);
        Fragment page = shown(activity);
        assertTrue(page instanceof MainContentFragment);
        assertEquals(activity.getString(R.string.terms_url), page.getArguments().getString("url_key"));

        activity.onBackPressed();
        idle(1000);
        assertTrue(shown(activity) instanceof TermsSimpleFragment);
        assertFalse(terms.isTermsAccepted());
    }

    @Test
    public void secondStartGoesStraightHome() {
        terms.setTermsAccepted(true);
        terms.setTermsChangeNotice(true);

        LauncherActivity activity = launch();

        assertFalse(shown(activity) instanceof TermsSimpleFragment);
        assertEquals(CoverageMapMain.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changedTermsAreShownAgainAndAcknowledged() {
        terms.setTermsAccepted(true);
        config.setTermsChanged(true, true); // terms changed since they were accepted

        LauncherActivity activity = launch();

        assertTrue(shown(activity) instanceof TermsSimpleFragment);
        assertEquals(activity.getString(R.string.terms_simple_update),
                ((TextView) activity.findViewById(R.id.terms_simple_view)).getText().toString());
        assertNull(nextStarted(activity));

        click(activity, R.id.accept_button);
        assertTrue(terms.isTermsChangeNotice());
        assertFalse(config.isTermsChanged());
        assertEquals(CoverageMapMain.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void unsupportedDeviceGetsTheStoreButtonAndNoWayIn() {
        terms.setTermsAccepted(true);
        terms.setTermsChangeNotice(true);
        config.setNotifyNotSupported(true, true); // the config marks this device unsupported

        LauncherActivity activity = launch();

        assertTrue(shown(activity) instanceof TermsSimpleFragment);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.accept_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_layout).getVisibility());

        click(activity, R.id.play_button);
        Intent store = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zennovex", store.getDataString());
        assertNull(nextStarted(activity));
        assertFalse(activity.isFinishing());

        // with no app that opens the store link, the launcher stays up
        shadowOf(activity.getApplication()).checkActivities(true);
        click(activity, R.id.play_button);
        assertFalse(activity.isFinishing());
    }
}
