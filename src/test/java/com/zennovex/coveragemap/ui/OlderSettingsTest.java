package com.zennovex.coveragemap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.widget.SvgCheckButton;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.MapConfig;

/**
 * The older settings screen shows the device's settings, and its receivers follow the background
 * agent's status and the samples waiting for upload.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderSettingsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @Test
    public void showsTheDeviceSettings() {
        MapConfig.getInstance().setDeviceId("acd-test-uuid");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        assertEquals("acd-test-uuid", ((TextView) activity.findViewById(R.id.uuid)).getText().toString());
        assertEquals(activity.getString(R.string.settings_upload_method_all_networks),
                ((TextView) activity.findViewById(R.id.upload_method)).getText().toString());
    }

    @Test
    public void backgroundStatusSetsTheCollectionControl() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SvgCheckButton check = (SvgCheckButton) activity.findViewById(R.id.background_collection_check);

        app.sendBroadcast(new Intent("com.rootwireless.agent.SEND_BACKGROUND_STATUS").putExtra("status", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(check.isChecked());
        assertTrue(check.isEnabled());

        app.sendBroadcast(new Intent("com.rootwireless.agent.SEND_BACKGROUND_STATUS").putExtra("status", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(check.isChecked());
    }

    @Test
    public void noPackagesLeftEndsTheForcedUploadAndTellsTheCount() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.uploadControl.setForceUploadSetting(true);

        app.sendBroadcast(new Intent("com.rootwireless.noti.SAMPLES_PENDING").putExtra("upload_packages", 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.uploadControl.isForceUploadSetting());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent waiting = null;
        for (Intent intent : sent) {
            if ("com.rootwireless.noti.SAMPLES_WAITING".equals(intent.getAction())) {
                waiting = intent;
            }
        }
        assertFalse(waiting.getBooleanExtra("post_notification", true));
    }
}
