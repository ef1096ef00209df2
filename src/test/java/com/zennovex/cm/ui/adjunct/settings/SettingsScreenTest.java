package com.zennovex.cm.ui.adjunct.settings;

import static com.zennovex.cm.ui.adjunct.settings.SettingsTestSupport.addSample;
import static com.zennovex.cm.ui.adjunct.settings.SettingsTestSupport.packageWaitingSamples;
import static com.zennovex.cm.ui.adjunct.settings.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.cm.data.ndp.samples.SamplePackager;
import com.zennovex.cm.ui.adjunct.CmAdjunctContentActivity;
import com.zennovex.cm.ui.view.DebugPanelView;
import com.zennovex.transmit.TransmitSettings;

import java.io.File;
import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubserver.LocalServer;
import unnamed.IdentifiedItem;
import unnamed.IntWrapper;
import unnamed.MainThreadHolder;

/**
 * The settings screen as the trampoline opens it, uploading to the local server: upload now or
 * stop, the status line, the upload info, the upload network, the service rows, the debug panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SettingsTestSupport.SettingsApplication.class)
public class SettingsScreenTest {

    private Context context;
    private LocalServer server;
    private ActivityController<CmAdjunctContentActivity> screen;

    @Before
    public void setUp() throws Exception {
        context = SettingsTestSupport.reset();
        // The user accepted the terms, which every upload requires; the device is on a mobile network.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("termsAccepted", true).commit();
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        0, true, NetworkInfo.State.CONNECTED));
        shadowOf(context.getSystemService(TelephonyManager.class)).setDataState(TelephonyManager.DATA_CONNECTED);
        // Uploads go to the local server, as the config it serves would point them.
        server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(LocalServer.trustingSocketFactory());
        unnamed.SettingsStore.INSTANCE.setUploadHost(server.getUploadAddress());
        unnamed.SettingsStore.INSTANCE.setUploadPathFormat("/data/api/v1/%s/devices/%s/upload/%s/");
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    /** The settings screen, opened the way the SettingsActivity trampoline opens it. */
    private CmAdjunctContentActivity openSettings() {
        SettingsActivity trampoline = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(trampoline.isFinishing());
        Intent intent = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(CmAdjunctContentActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(CmAdjunctContentActivity.class, intent).setup();
        return screen.get();
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Clicks go through debouncing listeners that take the next click once the looper has run. */
    private void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uploadNowSendsTheWaitingPackageAndTheStatusLineFollows() throws Exception {
        addSample("first drive");
        SamplePackager.PendingPackagesInfo waiting = packageWaitingSamples();
        CmAdjunctContentActivity activity = openSettings();
        TextView button = activity.findViewById(R.id.upload_button);
        TextView status = activity.findViewById(R.id.upload_caption);
        View uploadRow = activity.findViewById(R.id.upload_container);
        assertEquals(activity.getString(R.string.settings_upload_start), text(button));
        assertTrue(button.isEnabled());

        // Taps on the upload row cycle the status line: data points, pending packages, bytes.
        int samples = waiting.getSampleCount();
        uploadRow.performClick();
        assertEquals(context.getResources().getQuantityString(R.plurals.number_of_data_points, samples, samples),
                text(status));
        shadowOf(Looper.getMainLooper()).idle();
        uploadRow.performClick();
        assertEquals(context.getResources().getQuantityString(R.plurals.pending_packages_count, 1, 1), text(status));
        shadowOf(Looper.getMainLooper()).idle();
        uploadRow.performClick();
        assertEquals(unnamed.ByteFormatter.format(waiting.getPackagedBytes()), text(status));
        shadowOf(Looper.getMainLooper()).idle();

        // A long press shows the upload info with the packager's counts.
        assertTrue(uploadRow.performLongClick());
        Dialog info = ShadowDialog.getLatestDialog();
        assertNotNull(info);
        // Android's showDialog(id) fills the dialog through onPrepareDialog(id, dialog, null);
        // Robolectric's calls the two-argument form instead, so the call is made as Android makes it.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onPrepareDialog",
                ReflectionHelpers.ClassParameter.from(int.class, 7), ReflectionHelpers.ClassParameter.from(Dialog.class, info),
                ReflectionHelpers.ClassParameter.from(Bundle.class, null));
        assertEquals("1", text(info.findViewById(R.id.packages_count)));
        assertEquals(String.valueOf(samples), text(info.findViewById(R.id.samples_count)));
        assertEquals(unnamed.ByteFormatter.format(waiting.getPackagedBytes()), text(info.findViewById(R.id.compressed_size)));
        info.dismiss();

        // Upload now: the package reaches the server; the broadcasts that follow leave nothing
        // pending, and the status line and the button say so.
        button.performClick();
        assertEquals(activity.getString(R.string.settings_upload_stop), text(button));
        waitFor(() -> server.getUploads().size() == 1);
        assertTrue(server.getUploads().get(0).json.contains("first drive"));
        waitFor(() -> activity.getString(R.string.settings_upload_pending).equals(text(button)));
        assertFalse(button.isEnabled());
        assertEquals(unnamed.ByteFormatter.format(0), text(status));
        assertEquals(0, SamplePackager.getInstance(context).getPendingPackagesInfo(false).getReadyPackageCount());
    }

    @Test
    public void networkChoicePersistsAndGatesTheUpload() throws Exception {
        addSample("waiting for wifi");
        packageWaitingSamples();
        CmAdjunctContentActivity activity = openSettings();
        assertEquals(activity.getString(R.string.settings_upload_method_all_networks),
                text(activity.findViewById(R.id.upload_method)));

        // The upload network row opens the two options; Wi-Fi only is stored and closes them.
        View options = activity.findViewById(R.id.upload_method_options_view);
        assertEquals(View.GONE, options.getVisibility());
        click(activity.findViewById(R.id.upload_method_content_view));
        assertEquals(View.VISIBLE, options.getVisibility());
        click(activity.findViewById(R.id.wifi_option));
        assertEquals(View.GONE, options.getVisibility());
        assertEquals(TransmitSettings.NetworkType.kWIFI_ONLY, new TransmitSettings(context).getNetworkType());

        // A new settings screen shows the stored choice.
        screen.pause().stop().destroy();
        activity = openSettings();
        assertEquals(activity.getString(R.string.settings_upload_method_wifi_only),
                text(activity.findViewById(R.id.upload_method)));
        assertTrue(((CheckBox) activity.findViewById(R.id.wifi_check)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.all_networks_check)).isChecked());

        // On a mobile network Wi-Fi only holds the upload and offers to send it anyway.
        TextView button = activity.findViewById(R.id.upload_button);
        click(button);
        assertEquals(activity.getString(R.string.settings_upload_start), text(button));
        assertFalse(new TransmitSettings(context).isForceUploadSetting());
        View sendAnyway = activity.findViewById(R.id.snackbar_action);
        assertEquals(activity.getString(R.string.settings_upload_send), text(sendAnyway));
        assertTrue(server.getUploads().isEmpty());

        sendAnyway.performClick();
        assertEquals(activity.getString(R.string.settings_upload_stop), text(button));
        // until the server's answer has reached the app too, which then drops the package
        waitFor(() -> server.getUploads().size() == 1 && SamplePackager.getInstance(context).getSampleCount() == 0);
    }

    @Test
    public void serviceRowsShowTheBusStatusAndOpenTheirScreens() {
        CmAdjunctContentActivity activity = openSettings();
        TextView bde = activity.findViewById(R.id.bde_service_status);
        TextView rfn = activity.findViewById(R.id.rfn_service_status);

        MainThreadHolder.getInstance().dispatchResult(new IdentifiedItem(1));
        MainThreadHolder.getInstance().dispatchResult(new IntWrapper(1));
        assertEquals(activity.getString(R.string.on), text(bde));
        assertEquals(activity.getString(R.string.on), text(rfn));
        MainThreadHolder.getInstance().dispatchResult(new IdentifiedItem(0));
        MainThreadHolder.getInstance().dispatchResult(new IntWrapper(2));
        assertEquals(activity.getString(R.string.off), text(bde));
        assertEquals(activity.getString(R.string.off), text(rfn));

        click(activity.findViewById(R.id.bde_content_view));
        Intent bdeScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(RmeSettingsActivity.class.getName(), bdeScreen.getComponent().getClassName());
        assertEquals("bde_desc", bdeScreen.getStringExtra("svc_load"));
        click(activity.findViewById(R.id.rfn_content_view));
        assertEquals("rfn_desc", shadowOf(activity).getNextStartedActivity().getStringExtra("svc_load"));
        click(activity.findViewById(R.id.data_limit_content_view));
        assertEquals(R.layout.settings_data_limit_view,
                shadowOf(activity).getNextStartedActivity().getIntExtra("content_rsc_id", 0));
    }

    @Test
    public void debugPanelForcesPackagingAndStartsTheUpload() throws Exception {
        // Forced packaging asks for an upload at once: Wi-Fi only on a mobile network holds it.
        new TransmitSettings(context).setNetworkType(TransmitSettings.NetworkType.kWIFI_ONLY);
        addSample("for the panel");
        CmAdjunctContentActivity activity = openSettings();
        activity.enableDebugPanel(true);
        DebugPanelView panel = activity.findViewById(R.id.debug_pane);
        assertNotNull(panel);
        assertEquals(View.GONE, panel.getVisibility());
        panel.setVisibility(View.VISIBLE);

        Button force = panel.findViewById(R.id.ndp_force_packaging_control);
        Button upload = panel.findViewById(R.id.ndp_package_upload_control);
        assertTrue(force.isEnabled());
        assertFalse(upload.isEnabled());
        force.performClick();
        assertFalse(force.isEnabled());
        waitFor(() -> SamplePackager.getInstance(context).getSampleCount() > 0);

        // The panel refreshes 5 s later and then offers to send the package.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(upload.isEnabled());
        assertEquals(activity.getString(R.string.settings_upload_send), text(upload));
        upload.performClick();
        assertTrue(new TransmitSettings(context).isForceUploadSetting());
        waitFor(() -> server.getUploads().size() == 1 && SamplePackager.getInstance(context).getSampleCount() == 0);
        assertTrue(server.getUploads().get(0).json.contains("for the panel"));
    }
}
