package com.zennovex.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.zennovex.R;
import com.zennovex.agent.background.BackgroundListenerService;
import com.zennovex.agent.background.BackgroundService;
import com.zennovex.data.provider.BackgroundContract;
import com.zennovex.data.provider.LocationContract;
import com.zennovex.data.provider.SampleStore;
import com.zennovex.data.provider.SampleStore2;
import com.zennovex.rme.RmeServiceController;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CellInfoContract;
import unnamed.ProviderQueryHelper;
import unnamed.RecordStore;

/**
 * The RFN switch's broadcasts start and stop the background chain, and each alarm run writes its
 * rows and arms the next alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundAlarmReceiverTest {

    private Application context;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resetAgent(context);
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Each test has a new application: the statics the agent and the store keep from an earlier
     * one are cleared, and the phone and location permissions are granted. The store's Sequence
     * database is created first: Robolectric runs a content observer on the notifying thread, so
     * the packager's observer (registered on BACKGROUND_WORK_STARTING) would otherwise query that
     * database from within its own creation.
     */
    public static void resetAgent(Application context) {
        for (String name : new String[] {"appContext", "wakeLock"}) {
            ReflectionHelpers.setStaticField(BackgroundService.class, name, null);
            ReflectionHelpers.setStaticField(BackgroundListenerService.class, name, null);
        }
        ReflectionHelpers.setStaticField(RecordStore.class, "instance", null);
        ReflectionHelpers.setStaticField(ProviderQueryHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(SampleStore2.class, "instance", null);
        ReflectionHelpers.setStaticField(TelephonyInfo.class, "instance", null);
        ReflectionHelpers.setStaticField(SampleStore.class, "cache",
            ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(SampleStore.class.getClassLoader(),
                SampleStore.class.getName() + "$CacheEntry")));
        context.getContentResolver().query(
            Uri.parse("content://" + context.getString(R.string.data_provider_authority) + "/Sequence"), null, null, null, null).close();
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** Flips the RFN switch as its view does, through a controller of this test's application. */
    private void sendSwitch(boolean on) {
        RmeServiceController controller = ReflectionHelpers.callConstructor(RmeServiceController.class);
        if (on) {
            controller.enableBackgroundTesting();
        } else {
            controller.disableBackgroundTesting();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int savedStatus() {
        return new BackgroundStatus(context).getStatus();
    }

    @Test
    public void theSwitchArmsAndCancelsTheAlarm() {
        sendSwitch(true);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(SystemClock.elapsedRealtime() + 10000L, alarm.getTriggerAtMs());
        assertTrue(BackgroundStatus.isRunning(savedStatus()));
        Intent reply = lastBroadcast("com.rootwireless.agent.SEND_BACKGROUND_STATUS");
        assertEquals(1, reply.getIntExtra("status", -1));

        sendSwitch(false);

        assertNull(alarms.peekNextScheduledAlarm());
        assertTrue(BackgroundStatus.isTesting(savedStatus()));
        assertEquals(2, lastBroadcast("com.rootwireless.agent.SEND_BACKGROUND_STATUS").getIntExtra("status", -1));
    }

    @Test
    public void aRestartRearmsTheAlarmOnlyWhenSamplingWasOn() {
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarms.peekNextScheduledAlarm());

        new BackgroundStatus(context).setRunningMode();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SystemClock.elapsedRealtime() + 30000L, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        assertTrue(BackgroundStatus.isRunning(savedStatus()));
    }

    @Test
    public void anAlarmRunWritesTheRowsAndArmsTheNextAlarm() throws Exception {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setAllCellInfo(Collections.singletonList(CellInfoLteBuilder.newBuilder()
            .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("310").setMnc("260").setCi(123456).build())
            .build()));
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(47.6);
        fix.setLongitude(-122.3);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        sendSwitch(true);

        // The alarm fires: the receiver starts the listener work.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent listenerStart = shadowOf(context).getNextStartedService();
        assertEquals(BackgroundListenerWork.class.getName(), listenerStart.getComponent().getClassName());

        // The listener work records the phone state and hands it on to the work service.
        ServiceController<BackgroundListenerWork> listener =
            Robolectric.buildService(BackgroundListenerWork.class, listenerStart).create().startCommand(0, 1);
        await(() -> shadowOf(listener.get()).isStoppedBySelf());
        listener.destroy();
        Intent workStart = shadowOf(context).getNextStartedService();
        assertEquals(BackgroundWork.class.getName(), workStart.getComponent().getClassName());
        assertTrue(workStart.getBooleanExtra("cell_info_lte_rcvd", false));

        // The work service samples, writes the rows and arms the next alarm.
        ServiceController<BackgroundWork> work =
            Robolectric.buildService(BackgroundWork.class, workStart).create().startCommand(0, 1);
        await(() -> shadowOf(work.get()).isStoppedBySelf());

        Cursor background = context.getContentResolver().query(BackgroundContract.getContentUri(),
            null, null, null, null);
        assertEquals(1, background.getCount());
        background.moveToFirst();
        assertEquals(10000L, background.getLong(background.getColumnIndex(BackgroundContract.controllerNext.toString())));
        Cursor gps = context.getContentResolver().query(LocationContract.getContentUri(), null,
            LocationContract.locSource + " = ?", new String[] {"gps"}, null);
        assertEquals(1, gps.getCount());
        Cursor cells = context.getContentResolver().query(CellInfoContract.getContentUri(), null, null, null, null);
        assertEquals(1, cells.getCount());
        cells.moveToFirst();
        assertEquals(123456, cells.getInt(cells.getColumnIndex(CellInfoContract.LTE_CI.toString())));
        // the cell's age in ms, counted from when it was read
        assertTrue(cells.getLong(cells.getColumnIndex(CellInfoContract.LTE_AGE.toString())) >= 0);
        lastBroadcast("com.rootwireless.agent.BACKGROUND_WORK_COMPLETE");
        assertEquals(SystemClock.elapsedRealtime() + 10000L, alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    private Intent lastBroadcast(String action) {
        return lastBroadcast(context, action);
    }

    public static Intent lastBroadcast(Application context, String action) {
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no " + action);
    }

    /** Waits for work on the services' own threads, letting the main looper deliver meanwhile. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20L);
        }
    }
}
