package com.zennovex.coveragemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.zennovex.R;
import com.zennovex.cm.data.ndp.samples.SamplePackager;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.coveragemap.ui.AdvancedSettingsActivity;
import com.zennovex.coveragemap.ui.SettingsActivity;
import com.zennovex.coveragemap.ui.TestSettingsActivity;
import com.zennovex.coveragemap.view.TermsDialog;
import com.zennovex.report.ui.ReportActivity;
import com.zennovex.samples.SampleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.MapConfig;
import unnamed.RecordStore;
import unnamed.TermsPreferences;

/**
 * The older initial screen records the device and opens home; home asks for the terms first and
 * then opens a screen for each tile.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // The app's data provider is made on first use, as the system does.
        app.getContentResolver().getType(Uri.parse("content://" + app.getString(R.string.data_provider_authority) + "/Sequence"));
        // Singletons keep the context of the test that made them; each test starts them afresh.
        ReflectionHelpers.setStaticField(RecordStore.class, "instance", null);
        ReflectionHelpers.setStaticField(SamplePackager.class, "sharedInstance", null);
        ReflectionHelpers.setStaticField(SampleManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TermsPreferences.class, "instance", null);
        // The databases are made before the sample observer watches them.
        RecordStore.getInstance(app).updateTestStatus("start");
    }

    @Test
    public void initialScreenRecordsTheDeviceAndOpensHome() {
        ClientConfig.getInstance().setDeviceUuid(null, true);
        InitializeActivity activity = Robolectric.buildActivity(InitializeActivity.class).setup().get();

        String uuid = ClientConfig.getInstance().getDeviceUuid();
        assertTrue(uuid.startsWith("acd"));
        assertEquals(36, uuid.length());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void termsAreAskedUntilAccepted() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        TermsDialog terms = (TermsDialog) dialog.findViewById(R.id.terms_message).getParent();
        terms.findViewById(android.R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(TermsPreferences.getInstance(home).isTermsAccepted());
    }

    @Test
    public void tilesOpenTheirScreens() {
        TermsPreferences.getInstance(RuntimeEnvironment.getApplication()).setTermsAccepted(true);
        MapConfig.getInstance().setTermsChanged(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertOpens(home, R.id.report, ReportActivity.class);
        assertOpens(home, R.id.map, CoverageMapV2.class);
        assertOpens(home, R.id.test, TestSettingsActivity.class);
        assertOpens(home, R.id.signal, SettingsActivity.class);

        for (int tap = 0; tap < 16; tap++) {
            home.findViewById(R.id.root_hex).performClick();
        }
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertOpens(home, R.id.root_hex, AdvancedSettingsActivity.class);
    }

    private static void assertOpens(HomeActivity home, int tile, Class<?> screen) {
        home.findViewById(tile).performClick();
        assertEquals(screen.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
