package com.zennovex.transmit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.zennovex.R;
import com.zennovex.agent.BackgroundStatus;
import com.zennovex.clientmetrics.app.config.SettingsStore;
import com.zennovex.cm.data.ndp.samples.SamplePackager;
import com.zennovex.cm.data.ndp.samples.TrackingSampleQuery;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.InfoContract;
import com.zennovex.data.provider.SampleStore;
import com.zennovex.data.provider.SampleStore2;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubserver.LocalServer;
import unnamed.JsonDatabaseHelper;
import unnamed.MetaDbHelper;
import unnamed.ProviderQueryHelper;
import unnamed.RecordStore;
import unnamed.RemoteConfigApplier;
import unnamed.UploadStatus;
import unnamed.ValueStore;

/**
 * The upload of packages to the local server's HTTPS collector, which the config names as upload
 * host, and the notifications around it.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageUploadTest {

    private Context context;
    private LocalServer server;
    private SSLSocketFactory defaultTls;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A packaging an earlier test left running broadcasts into this one when it ends, and that
        // asks for an upload: it is waited for and its broadcast handled before the threads stop.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("PackagingTask") || thread.getName().startsWith("Waiter")) {
                thread.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        stopTransmit();
        // Singletons keep the context of the test that made them.
        for (Class<?> type : new Class<?>[]{RecordStore.class, ProviderQueryHelper.class, SampleStore2.class,
                TrackingSampleQuery.class, MetaDbHelper.class, SettingsStore.class, TelephonyInfo.class,
                TransmitService.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        ReflectionHelpers.setStaticField(SamplePackager.class, "sharedInstance", null);
        ReflectionHelpers.setStaticField(JsonDatabaseHelper.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(SampleStore.class, "cache",
                ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(SampleStore.class.getClassLoader(),
                        SampleStore.class.getName() + "$CacheEntry")));
        context.getContentResolver().getType(
                Uri.parse("content://" + context.getString(R.string.data_provider_authority) + "/Sequence"));

        server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        // The upload client takes the JVM's default HTTPS socket factory: trust the server's certificate.
        defaultTls = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(LocalServer.trustingSocketFactory());

        // The config names the server as upload host, applied as ConfigLoader applies it.
        Map<String, String> config = new HashMap<>();
        config.put("data:uploads:host", server.getUploadAddress());
        config.put("data:uploads:path-format", "/data/api/v1/%s/devices/%s/upload/%s/");
        new RemoteConfigApplier().applyRemoteConfig(unnamed.SettingsStore.INSTANCE, config);
        TransmitService.getInstance().setEndpoint(unnamed.SettingsStore.INSTANCE.getHost(),
                unnamed.SettingsStore.INSTANCE.getPathFormat());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("termsAccepted", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        connect(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() throws Exception {
        stopTransmit();
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultTls);
        server.stop();
    }

    /** Stops the upload and monitor threads the way the delayed stop does, and forgets them. */
    private static void stopTransmit() throws InterruptedException {
        TransmitControl control = ReflectionHelpers.getStaticField(TransmitControl.class, "instance");
        if (control != null) {
            TransmitControl.releaseSemaphores();
            for (String thread : new String[]{"controllerThread", "monitorThread"}) {
                Thread running = ReflectionHelpers.getField(control, thread);
                if (running != null) running.join(10000);
            }
        }
        for (String field : new String[]{"instance", "timeoutSemaphore", "alarmSemaphore", "workSemaphore"}) {
            ReflectionHelpers.setStaticField(TransmitControl.class, field, null);
        }
        TransmitControl.getIdleSemaphore().drainPermits();
    }

    private void connect(int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(manager).setActiveNetworkInfo(network);
        shadowOf(manager).setNetworkInfo(type, network);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    /** A note written through the provider, packaged by the packaging job; returns the package count. */
    private int packageNote(String note) throws Exception {
        RecordStore store = RecordStore.getInstance(context);
        ValueStore values = store.loadRecord(InfoContract.getContentUri());
        values.put(InfoContract.notes, note);
        values.put(CommonColumns.timeZoneOffset, Integer.valueOf(3600000));
        assertNotNull(store.updateRecord(InfoContract.getContentUri(), values));
        SamplePackager packager = SamplePackager.getInstance(context);
        int before = Math.max(packager.getSampleCount(), 0);
        packager.packageSamples(true, false);
        // then until the run has ended: a request that packages nothing answers whether one runs
        waitFor(() -> packager.getSampleCount() == before + 1 && !packager.packageSamples(false, false));
        return before + 1;
    }

    private static List<Intent> sent(String action) {
        List<Intent> sent = new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
        sent.removeIf(intent -> !action.equals(intent.getAction()));
        return sent;
    }

    @Test
    public void aForceUploadFromTheSettingsScreenEmptiesThePackageStore() throws Exception {
        packageNote("first drive");
        packageNote("second drive");
        SamplePackager packager = SamplePackager.getInstance(context);

        // The settings screen binds: the monitor tells of the two packages waiting.
        TransmitControl.startTransmitting(context, true);
        waitFor(() -> pendingPackages() == 2);
        // Its upload button forces the upload.
        new TransmitSettings(context).setForceUploadSetting(true);
        TransmitControl.releaseWorkIfEligible(true);

        waitFor(() -> packager.getSampleCount() == 0 && server.getUploads().size() == 2);
        JSONArray first = new JSONArray(server.getUploads().get(0).json);
        assertTrue(first.toString().contains("first drive"));
        assertTrue(server.getUploads().get(1).json.contains("second drive"));
        waitFor(() -> pendingPackages() == 0);
    }

    /** The package count of the monitor's last SAMPLES_PENDING broadcast, -1 before any. */
    private static int pendingPackages() {
        List<Intent> pending = sent("com.rootwireless.noti.SAMPLES_PENDING");
        return pending.isEmpty() ? -1 : pending.get(pending.size() - 1).getIntExtra("upload_packages", -1);
    }

    @Test
    public void anEndedTestSessionIsPackagedAndUploaded() throws Exception {
        RecordStore store = RecordStore.getInstance(context);
        ValueStore values = store.loadRecord(InfoContract.getContentUri());
        values.put(InfoContract.notes, "session");
        values.put(CommonColumns.timeZoneOffset, Integer.valueOf(3600000));
        store.updateRecord(InfoContract.getContentUri(), values);

        context.sendBroadcast(new Intent("com.rootwireless.test.kTEST_SESSION_COMPLETE"));

        waitFor(() -> server.getUploads().size() == 1
                && SamplePackager.getInstance(context).getSampleCount() == 0);
        assertTrue(server.getUploads().get(0).json.contains("session"));
    }

    @Test
    public void aServerErrorKeepsThePackage() throws Exception {
        packageNote("kept");
        server.setUploadSecret("another secret");

        TransmitService service = TransmitService.getInstance();
        assertTrue(service.isUploadClientConnected());
        UploadStatus status = service.getUploadStatus();
        service.closeUploadClient();

        // failed, not timed out: the worker stops rather than retry
        assertEquals(6, status.statusCode);
        assertEquals(1, status.sampleCount);
        assertEquals(1, SamplePackager.getInstance(context).getSampleCount());
        assertTrue(server.getUploads().isEmpty());
    }

    @Test
    public void theTermsGateHoldsEveryUpload() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("termsAccepted", false).commit();
        TransmitSettings settings = new TransmitSettings(context);
        settings.setForceUploadSetting(true);

        TransmitControl.releaseWorkIfEligible(true);
        assertEquals(0, TransmitControl.getWorkSemaphore().availablePermits());
        assertFalse(TransmitSettings.canTransmitForeground(context));
    }

    @Test
    public void theNetworkTypeDecidesWhenUploadsGo() {
        Semaphore work = TransmitControl.getWorkSemaphore();
        TransmitSettings settings = new TransmitSettings(context);

        // store only: nothing goes unless forced
        settings.setNetworkType(TransmitSettings.NetworkType.kSTORE_ONLY);
        TransmitControl.releaseWorkIfEligible(false);
        assertEquals(0, work.availablePermits());
        assertFalse(TransmitSettings.canTransmitForeground(context));
        assertFalse(TransmitSettings.canTransmitBackground());
        TransmitControl.releaseWorkIfEligible(true);
        assertEquals(1, work.drainPermits());
        settings.setForceUploadSetting(true);
        assertTrue(TransmitSettings.canTransmitForeground(context));
        settings.clearForceUpload();

        // Wi-Fi only: not on a mobile network
        settings.setNetworkType(TransmitSettings.NetworkType.kWIFI_ONLY);
        connect(ConnectivityManager.TYPE_MOBILE);
        assertFalse(TransmitSettings.canTransmitForeground(context));
        connect(ConnectivityManager.TYPE_WIFI);
        assertTrue(TransmitSettings.canTransmitForeground(context));

        // all networks: mobile too, but never without a connection
        settings.setNetworkType(TransmitSettings.NetworkType.kALL_NETWORKS);
        connect(ConnectivityManager.TYPE_MOBILE);
        assertTrue(TransmitSettings.canTransmitForeground(context));
        TransmitControl.releaseWorkIfEligible(false);
        assertEquals(1, work.drainPermits());
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        settings.setForceUploadSetting(true);
        assertFalse(TransmitSettings.canTransmitForeground(context));
    }

    @Test
    public void theTimeoutAlarmTellsOfTenWaitingPackages() throws Exception {
        new BackgroundStatus(context).setRunningMode();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        while (packageNote("waiting") < 9) {
            // nine packages
        }

        // The alarm asks the background agent for its status; its answer reaches the receiver.
        context.sendBroadcast(new Intent("com.rootwireless.transmit.kTRANSMIT_TIMEOUT_ALARM"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent("com.rootwireless.noti.SAMPLES_WAITING").isEmpty());

        packageNote("tenth");
        // a status without a preceding alarm is not taken
        Intent status = new Intent("com.rootwireless.agent.SEND_BACKGROUND_STATUS");
        context.sendBroadcast(status.putExtra("status", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent("com.rootwireless.noti.SAMPLES_WAITING").isEmpty());

        context.sendBroadcast(new Intent("com.rootwireless.transmit.kTRANSMIT_TIMEOUT_ALARM"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> waiting = sent("com.rootwireless.noti.SAMPLES_WAITING");
        assertEquals(2, waiting.size());
        assertTrue(waiting.get(1).getBooleanExtra("post_notification", false));
        // and the alarm is set again, five days on
        boolean rearmed = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            rearmed |= alarm.operation != null && "com.rootwireless.transmit.kTRANSMIT_TIMEOUT_ALARM".equals(
                    shadowOf(alarm.operation).getSavedIntent().getAction())
                    && Math.abs(SystemClock.elapsedRealtime() + 432000000L - alarm.getTriggerAtMs()) < 1000;
        }
        assertTrue(rearmed);
    }
}
