package com.zennovex.cm.ui.adjunct.settings;

import static com.zennovex.cm.ui.adjunct.settings.SettingsTestSupport.addSample;
import static com.zennovex.cm.ui.adjunct.settings.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.agent.BackgroundStatus;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.cm.data.ndp.samples.SamplePackager;
import com.zennovex.rme.dtm.BdeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The BDE and RFN screens as the settings rows open them: the switch turns the service on and off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SettingsTestSupport.SettingsApplication.class)
public class RmeSettingsActivityTest {

    private Context context;
    private ActivityController<RmeSettingsActivity> screen;
    private ServiceController<BdeService> bde;

    @Before
    public void setUp() {
        context = SettingsTestSupport.reset();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        if (bde != null) {
            bde.destroy();
        }
    }

    private RmeSettingsActivity open(String load, boolean status) {
        Intent intent = new Intent(context, RmeSettingsActivity.class)
                .putExtra("svc_load", load).putExtra("svc_status", status).putExtra("nested", true);
        screen = Robolectric.buildActivity(RmeSettingsActivity.class, intent).setup();
        return screen.get();
    }

    private static String text(RmeSettingsActivity activity) {
        return ((TextView) activity.findViewById(R.id.rme_service_state)).getText().toString();
    }

    private static boolean checked(RmeSettingsActivity activity) {
        return ((SwitchCompat) activity.findViewById(R.id.switch_button)).isChecked();
    }

    /** The request the switch sent to BdeService, delivered to the service as Android would. */
    private String deliverBdeRequest(int startId) {
        Intent request = shadowOf((android.app.Application) context).getNextStartedService();
        assertNotNull(request);
        assertEquals(BdeService.class.getName(), request.getComponent().getClassName());
        if (bde == null) {
            bde = Robolectric.buildService(BdeService.class, request).create();
        }
        bde.get().onStartCommand(request, 0, startId);
        return request.getAction();
    }

    @Test
    public void bdeSwitchStartsAndStopsTheServiceAndPackagesWhatItCollected() throws Exception {
        ClientConfig.getInstance().setLimitActive(true);
        addSample("collected while on");
        ComponentName service = new ComponentName(context, BdeService.class);
        RmeSettingsActivity activity = open("bde_desc", false);
        assertEquals(activity.getString(R.string.bde_label), activity.getSupportActionBar().getTitle().toString());
        assertEquals(activity.getString(R.string.off), text(activity));
        assertFalse(checked(activity));

        activity.findViewById(R.id.background_collection_view).performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                context.getPackageManager().getComponentEnabledSetting(service));
        assertEquals("com.zennovex.rme.dtm.START_SAMPLING", deliverBdeRequest(1));
        waitFor(() -> checked(activity));
        assertEquals(activity.getString(R.string.on), text(activity));
        // Showing the screen with the service off packaged nothing.
        assertEquals(0, SamplePackager.getInstance(context).getSampleCount());

        activity.findViewById(R.id.background_collection_view).performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                context.getPackageManager().getComponentEnabledSetting(service));
        assertEquals("com.zennovex.rme.dtm.FINISH_SAMPLING", deliverBdeRequest(2));
        waitFor(() -> !checked(activity));
        assertEquals(activity.getString(R.string.off), text(activity));
        // Turning the running service off packages what was collected.
        waitFor(() -> SamplePackager.getInstance(context).getSampleCount() > 0);
    }

    @Test
    public void rfnSwitchStartsAndStopsBackgroundTesting() throws Exception {
        RmeSettingsActivity activity = open("rfn_desc", false);
        assertEquals(activity.getString(R.string.rfn_label), activity.getSupportActionBar().getTitle().toString());

        activity.findViewById(R.id.background_collection_view).performClick();
        waitFor(() -> checked(activity));
        assertEquals(activity.getString(R.string.on), text(activity));
        assertTrue(BackgroundStatus.isRunning(new BackgroundStatus(context).getStatus()));
        assertNotNull(shadowOf(context.getSystemService(android.app.AlarmManager.class)).getNextScheduledAlarm());

        activity.findViewById(R.id.background_collection_view).performClick();
        waitFor(() -> !checked(activity));
        assertEquals(activity.getString(R.string.off), text(activity));
        assertFalse(BackgroundStatus.isRunning(new BackgroundStatus(context).getStatus()));
    }
}
