package com.zennovex.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/**
 * ThreadWait's timeout: its alarm's broadcast reaches its own receiver, which sends the handler the
 * timeout message; a closed wait sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadWaitTest {

    private final List<Integer> received = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            received.add(msg.what);
        }
    };

    private ShadowAlarmManager.ScheduledAlarm fireNextAlarm(Context context) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        return alarm;
    }

    @Test
    public void firedAlarmSendsTheTimeoutMessage() {
        Context context = RuntimeEnvironment.getApplication();
        ThreadWait wait = new ThreadWait(context, "com.rootwireless.ui.settings.json", handler);
        wait.schedule(30000);

        ShadowAlarmManager.ScheduledAlarm alarm = fireNextAlarm(context);

        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        assertTrue(wait.timedOut);
        assertEquals(1, received.size());
        assertEquals(0x1001, (int) received.get(0));
    }

    @Test
    public void closedWaitSendsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        ThreadWait wait = new ThreadWait(context, "com.rootwireless.ui.mapstats.json", handler);
        wait.schedule(30000);
        wait.close();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(null, alarms.peekNextScheduledAlarm());
        assertTrue(wait.isCancelled());
        assertFalse(wait.timedOut);
        assertTrue(received.isEmpty());
    }
}
