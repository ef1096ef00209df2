package com.zennovex.agent.background;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;

import com.zennovex.agent.BackgroundListenerWork;

/**
 *  Class which schedules the next alarm.
 */
public class AlarmTriggeredListener implements BackgroundService.AlarmScheduler
{
    @Override
	public void setAlarm(AlarmManager alarmManager, PendingIntent pendingIntent, Context context, int type, long delay)
    {
		// Type 2 is ELAPSED_REALTIME_WAKEUP, so the alarm fires delay ms from now, wakes the
		// device and ignores wall-clock changes.
		alarmManager.set(2, delay + SystemClock.elapsedRealtime(), pendingIntent);
	}

    @Override
	public void onSampleRequested(Context context, Bundle extras, SharedPreferences preferences)
    {
		BackgroundListenerService.startWorkWithExtras(context, extras, BackgroundListenerWork.class);
	}
}
