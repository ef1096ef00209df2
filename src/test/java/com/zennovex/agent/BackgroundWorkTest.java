package com.zennovex.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The pause rules each alarm run applies first: sampling pauses at 10% battery or 100 MiB of free
 * storage and resumes only above 15% or 110 MiB.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {

    private static final int MIB_BLOCKS = 1024 * 1024 / ShadowStatFs.BLOCK_SIZE;

    private Application context;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        BackgroundAlarmReceiverTest.resetAgent(context);
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        new BackgroundStatus(context).setRunningMode();
        freeStorage(500);
    }

    private void battery(int level) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level));
    }

    private void freeStorage(int mib) {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000 * MIB_BLOCKS, mib * MIB_BLOCKS, mib * MIB_BLOCKS);
    }

    /** Runs the alarm with the given pause flags and returns the delay of the alarm it arms. */
    private long runAlarm(int pause) throws InterruptedException {
        Intent alarm = new Intent(context, BackgroundWork.class)
            .putExtra("name", "com.zennovex.agent.BackgroundService")
            .putExtra("type", 0).putExtra("delta", 10000L)
            .putExtra("time", SystemClock.elapsedRealtime()).putExtra("pause", pause);
        Robolectric.buildService(BackgroundWork.class, alarm).create().startCommand(0, 1);
        BackgroundAlarmReceiverTest.await(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        return next.triggerAtTime - SystemClock.elapsedRealtime();
    }

    private int savedPauseFlags() {
        return context.getSharedPreferences("com.zennovex.agent.BackgroundService", 0).getInt("pause_status", -1);
    }

    private int lastPauseStatus() {
        return BackgroundAlarmReceiverTest.lastBroadcast(context, "com.rootwireless.agent.SEND_PAUSE_STATUS")
            .getIntExtra("status", -1);
    }

    @Test
    public void aLowBatteryPausesUntilItPassesFifteenPercent() throws Exception {
        battery(10);
        assertEquals(2 * 60 * 1000L, runAlarm(0));
        assertEquals(2, savedPauseFlags());
        assertEquals(2, lastPauseStatus());
        assertTrue((new BackgroundStatus(context).getStatus() & 8) == 8);

        battery(15);
        assertEquals(15 * 60 * 1000L, runAlarm(2));
        assertEquals(2, savedPauseFlags());

        battery(16);
        assertEquals(10 * 1000L, runAlarm(2));
        assertEquals(0, savedPauseFlags());
        assertEquals(0, lastPauseStatus());
        assertFalse((new BackgroundStatus(context).getStatus() & 8) == 8);
    }

    @Test
    public void lowStoragePausesUntilMoreThan110MibAreFree() throws Exception {
        battery(80);
        freeStorage(100);
        assertEquals(2 * 60 * 1000L, runAlarm(0));
        assertEquals(4, savedPauseFlags());

        freeStorage(110);
        assertEquals(15 * 60 * 1000L, runAlarm(4));

        freeStorage(111);
        assertEquals(10 * 1000L, runAlarm(4));
        assertEquals(0, savedPauseFlags());
    }
}
