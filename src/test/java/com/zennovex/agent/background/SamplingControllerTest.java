package com.zennovex.agent.background;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.zennovex.agent.BackgroundAlarmReceiverTest;
import com.zennovex.data.provider.BackgroundContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ValueStore;

/**
 * The schedule rules that pick the next alarm from what changed since the last sample: 10 s
 * after a start or a change, slower by 10 s a step while nothing changes and then four times
 * slower up to 15 min, and from the speed when moving.
 */
@RunWith(RobolectricTestRunner.class)
public class SamplingControllerTest {

    private Application context;
    private TelephonyManager telephony;
    private long fixTime = 1000000L;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        BackgroundAlarmReceiverTest.resetAgent(context);
        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Connected, the tracker leaves the schedule as it was; the rules apply off the network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** One sample's tracker, built as BackgroundWork builds it after a signal strength report. */
    private BackgroundChangeTracker sample(float speed) {
        Bundle extras = new Bundle();
        extras.putBoolean("signal_strengths_changed", true);
        extras.putInt("signal_strength_type", 1);
        BackgroundCollector collector = new BackgroundCollector(context);
        fixTime += 60000L;
        collector.locationCallback.onLocation(47.6, -122.3, fixTime, 10f, speed, 0.0, 6, 0L, true);
        BackgroundChangeTracker tracker = new BackgroundChangeTracker(new PhoneStateReceiver(context, 0),
            new TelephonyStateMonitor(extras, new int[10]), new TelephonySnapshot(telephony),
            new NetworkSnapshot(context, 0), collector, new BatteryReceiver(context));
        tracker.persistState(context);
        return tracker;
    }

    /** The next alarm's type and delay as BackgroundWork computes them. */
    private long[] next(BackgroundChangeTracker tracker, int type, long delta) {
        boolean changed = tracker.detectChanges(delta);
        SamplingController controller = new SamplingController(tracker);
        controller.buildRule(changed, type, new ValueStore(null));
        return controller.toRange(delta);
    }

    @Test
    public void withoutChangesTheDelayGrowsToFifteenMinutes() {
        sample(0f);
        long[] schedule = {0, 10000L};
        long[][] expected = {{4, 20000L}, {5, 30000L}, {6, 40000L}, {6, 160000L}, {6, 640000L}, {6, 900000L}};
        for (long[] step : expected) {
            schedule = next(sample(0f), (int) schedule[0], schedule[1]);
            assertArrayEquals(step, schedule);
        }
    }

    @Test
    public void theStartAlarmsAreFollowedAfterTenSeconds() {
        sample(0f);
        assertArrayEquals(new long[] {0, 10000L}, next(sample(0f), 1, 30000L));
        assertArrayEquals(new long[] {0, 10000L}, next(sample(0f), 2, 10000L));
    }

    @Test
    public void aChangeBringsTheNextSampleToTenSeconds() {
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        sample(0f);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        BackgroundChangeTracker tracker = sample(0f);

        ValueStore values = new ValueStore(null);
        boolean changed = tracker.detectChanges(640000L);
        SamplingController controller = new SamplingController(tracker);
        assertEquals("CTRLR|RUL|5|MOD|0|MOV|1", controller.buildRule(changed, 6, values));
        assertArrayEquals(new long[] {0, 10000L}, controller.toRange(640000L));
        assertEquals(8, tracker.getChangeFlags());
        assertEquals(Integer.valueOf(1), values.getInteger(BackgroundContract.controllerChange));
    }

    @Test
    public void movingFastTheDelayIsFiftyMetresAtTheSpeedWithinHalfThePrevious() {
        sample(0f);
        // 50 m at 2.5 m/s is 20 s.
        assertArrayEquals(new long[] {0, 20000L}, next(sample(2.5f), 0, 30000L));
        // 50 m at 20 m/s is 2.5 s, but the delay falls by half the previous at most.
        assertArrayEquals(new long[] {0, 15000L}, next(sample(20f), 0, 30000L));
        // And it stays within 10 s to 5 min.
        assertArrayEquals(new long[] {0, 10000L}, next(sample(20f), 0, 15000L));
        assertArrayEquals(new long[] {0, 300000L}, next(sample(1f), 0, 900000L));
    }
}
