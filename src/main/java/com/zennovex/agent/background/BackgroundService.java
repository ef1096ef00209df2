package com.zennovex.agent.background;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.zennovex.agent.BackgroundAlarmReceiver;
import com.zennovex.agent.BackgroundListenerWork;
import com.zennovex.agent.BackgroundStatus;
import com.zennovex.agent.BackgroundWork;
import com.zennovex.agent.DeviceStorageMonitor;
import com.zennovex.rootshare.application.RootApplication;
import com.zennovex.transmit.TransmitControl;

/**
 * Base for the sampling services. Each start command queues one sample on a background thread. The
 * sample schedules the next alarm and the service then stops, so the chain of samples is carried
 * by AlarmManager, not by a long-running service.
 */
public abstract class BackgroundService extends Service {

	public static final String TAG = BackgroundService.class.getSimpleName();

	/**
	 * Static so that startServiceCompat can set it before any service instance exists.
	 */
	private static Context appContext;
	private ServiceHandler handler;
	/**
	 * One process-wide lock, shared by startServiceCompat, onStartCommand and runSampling.
	 */
	private static volatile PowerManager.WakeLock wakeLock;
	/**
	 * Clears the two side preference files. The main "com.zennovex.agent.BackgroundService"
	 * file is cleared in cancelAlarm. commit() writes synchronously, so both files are empty when
	 * this returns.
	 */
	public static void clearSavedState(Context context) {
		final SharedPreferences periodic = context.getSharedPreferences(
				"com.zennovex.agent.BackgroundService.CVT", Context.MODE_PRIVATE);
		final SharedPreferences instant = context.getSharedPreferences(
				"com.zennovex.agent.BackgroundService.INST", Context.MODE_PRIVATE);

		periodic
				.edit()
				.clear()
				.commit();

		instant
				.edit()
				.clear()
				.commit();
	}

	/**
	 * Created once and then shared. Reference counting means each acquire() adds a hold, and the
	 * CPU stays awake until as many release() calls have been made.
	 */
	private static synchronized PowerManager.WakeLock getWakeLock(final Context context) {
		if (wakeLock == null) {
			final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CM:com.zennovex.agent.BackgroundService");
			wakeLock.setReferenceCounted(true);
		}
		return wakeLock;
	}

	/**
	 * True when BackgroundWork or BackgroundListenerWork is among the running services; the first
	 * match ends the scan.
	 */
	private boolean isTrackingServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)){
			if(BackgroundWork.class.getName().equals(service.service.getClassName()) ||
           BackgroundListenerWork.class.getName().equals(service.service.getClassName()))
			{

				Log.i(TAG, "Service: "  + service.service.getClassName());

				return true;
			}
		}
		return false;
	}

	@Override
	public void onCreate() {
		// One thread per service instance. Messages are handled one at a time in arrival order, so
		// samples never overlap.
		HandlerThread thread = new HandlerThread(BackgroundService.class.getSimpleName(),
				Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();

		handler = new ServiceHandler(thread.getLooper());
	}

	@Override
	public void onDestroy() {
		handler = null;

		System.gc();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Cache the application context if it hasn't been obtained yet.
		if (appContext == null) {
			appContext = RootApplication.getInstance().getApplicationContext();
		}

		// Acquired only when not already held, so repeated start commands add no extra holds here.
		// The matching release is in runSampling's finally block.
		final PowerManager.WakeLock wakeLock = getWakeLock(appContext);

		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}

		// Send a message to the service thread to start the sampling.
		Message msg = handler.obtainMessage();
		msg.arg1 = startId;
		// The alarm extras (type, delta, time, pause) become the Bundle that runSampling reads.
		msg.setData(intent.getExtras());
		handler.sendMessage(msg);

		// Don't allow the service to be restarted.
		return START_NOT_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		Context context = appContext != null ? appContext.getApplicationContext() : getApplicationContext();

		BackgroundStatus backgroundStatus = new BackgroundStatus(context);

		// Reschedules only when sampling is marked running and a tracking service is still alive
		// after the task is removed.
		if (BackgroundStatus.isRunning(backgroundStatus.getStatus())) {
			if(isTrackingServiceRunning(context)){
				// false keeps the saved alarm state; only the pending alarm is cancelled.
				cancelAlarm(context, false);
				TransmitControl.cancelTimeout();
				// Type 2 makes scheduleAlarm replace the delta with 10000, so the 500 passed here
				// has no effect.
				scheduleAlarm(new AlarmTriggeredListener(), context, 2,500, SystemClock.elapsedRealtime(), 0);
				backgroundStatus.setRunningMode();
				TransmitControl.scheduleFiveDayTimeout();
			}
		}
	}

	public static void resetAlarm(Context context) {
		cancelAlarm(context, true);
	}

	/**
	 * Cancel the scheduled sampling alarm.
	 *
	 * @param context   Context
	 * @param clearTime Whether the saved alarm state is cleared as well
	 */
	public static void cancelAlarm(Context context, boolean clearTime) {
		SharedPreferences prefs = context.getSharedPreferences("com.zennovex.agent.BackgroundService", Context.MODE_PRIVATE);

		// Read before any clearing, so the cancel intent still carries the last scheduled values.
		// The defaults are 0, and 1 for the pause status.
		long oldType = prefs.getLong("alarm_type", 0);
		long oldDelta = prefs.getLong("alarm_delta", 0);
		long oldTime = prefs.getLong("alarm_time", 0);
		int oldStatus = prefs.getInt("pause_status", 1);

		if (clearTime) {
			final SharedPreferences.Editor edit = prefs.edit();
			edit.clear();
			edit.commit();
		}

		if (clearTime) {
			clearSavedState(context);
		}

		// Cancel the alarm.
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, BackgroundAlarmReceiver.class);
		intent.putExtra("name", "com.zennovex.agent.BackgroundService");
		intent.putExtra("type", oldType);
		intent.putExtra("delta", oldDelta);
		intent.putExtra("time", oldTime);
		intent.putExtra("pause", oldStatus);
		// Matches the PendingIntent built in scheduleAlarm by component and request code 0; extras
		// take no part in the match.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		alarmMgr.cancel(alarmIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// We don't provide binding, so return null.
		return null;
	}

	/**
	 * Compute the type and delta of the next sampling alarm.
	 *
	 * @param context     Context
	 * @param info        Bundle
	 * @param prefs       SharedPreferences
	 * @param time        Elapsed time
	 * @param payOverride boolean[]
	 * @return the alarm type and delta
	 */
	protected abstract long[] computeSchedule(Context context, Bundle info, SharedPreferences prefs,
											  long time, boolean[] payOverride);

	private void sendBackgroundStatus(Context context, int status) {

		Intent broadcast = new Intent();
		broadcast.setAction("com.rootwireless.agent.SEND_BACKGROUND_STATUS");
		broadcast.putExtra("status", status);
		context.sendBroadcast(broadcast);
	}

	public static interface AlarmScheduler {

		/**
		 * delta arrives after scheduleAlarm's per-type override.
		 */
		public void setAlarm(AlarmManager alarmMgr, PendingIntent alarmIntent, Context context, int type, long delta);

		public void onSampleRequested(Context context, Bundle info, SharedPreferences prefs);

	}

	/**
	 * Broadcast the current pause status.
	 *
	 * @param context Context
	 * @param status  Pause status
	 */
	private void sendPauseStatus(Context context, int status) {

		Intent broadcast = new Intent();
		broadcast.setAction("com.rootwireless.agent.SEND_PAUSE_STATUS");
		broadcast.putExtra("status", status);
		context.sendBroadcast(broadcast);
	}

	/**
	 * Start the service, while taking into consideration whether support for using startService() is still present (Android O+).
	 *
	 * @param context Context
	 * @param intent  The start intent
	 */
	public static void startServiceCompat(final Context context, final Intent intent) {
		// Below O, a wake lock is taken before starting, so the CPU stays up until runSampling
		// releases it. From O on, startService from the background can throw
		// IllegalStateException. That exception is swallowed, no lock is taken and appContext is
		// left unchanged.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			// Hold a wake lock while the service starts.
			getWakeLock(context).acquire();
			context.startService(intent);
			appContext = context;
		} else {
			// Android 8+ may throw IllegalStateException exception, we add Try-Catch statement to avoid App Crash.
			try {
				context.startService(intent);
				appContext = context;
			} catch (final IllegalStateException e) {
				/* do nothing. */
			}
		}
	}

	/**
	 * Schedule an alarm to trigger the next sampling.
	 *
	 * @param alarmScheduler AlarmScheduler
	 * @param context        Context
	 * @param type           Sampling type
	 * @param delta          Sampling delta
	 * @param time           Sampling elapsed time
	 * @param pauseFlag      Sampling pause status
	 */
	public static void scheduleAlarm(AlarmScheduler alarmScheduler, Context context, int type,
									 long delta, long time, int pauseFlag) {
		SharedPreferences prefs = context.getSharedPreferences("com.zennovex.agent.BackgroundService",
				Context.MODE_PRIVATE);
		// Check if this is the first time we're scheduling an alarm.
		boolean start = prefs.getBoolean("sample_control_startup", true);

		SharedPreferences.Editor edit = prefs.edit();
		// cancelAlarm(context, true) clears this file, so the next call after it counts as the
		// first again.
		if (start) {
			// Set startup flag to false since we just started.
			edit.putBoolean("sample_control_startup", false);
		}

		// Save the current alarm time as it may be needed after the service stops.
		edit.putLong("alarm_time", time);
		// Committed before the delta override, so alarm_time holds the caller's time for every
		// type.
		edit.commit();

		// Types 1, 2 and 8 ignore the delta passed in; every other type keeps it. Example: type 8
		// with delta 60000 is scheduled with 10000.
		switch (type) {
			case 1:
				// Fixed delta of 30 seconds.
				delta = 30000;
				break;
			case 2:
			case 8:
				// Fixed delta of 10 seconds.
				delta = 10000;
				break;

		}

		// Schedule the next check according to the computed delta.
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, BackgroundAlarmReceiver.class);
		intent.putExtra("name", "com.zennovex.agent.BackgroundService");
		intent.putExtra("type", type);
		intent.putExtra("delta", delta);
		intent.putExtra("time", time);
		intent.putExtra("pause", pauseFlag);
		// FLAG_UPDATE_CURRENT with request code 0 keeps one PendingIntent: a new schedule
		// overwrites the extras of the existing one.
		final PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmScheduler.setAlarm(alarmMgr, alarmIntent, context, type, delta);
	}

	/**
	 * Run the sampling.
	 *
	 * @param info Bundle
	 */
	private void runSampling(Bundle info) {
		// Read the pause status that was passed in when the alarm was scheduled.
		final int pauseStatus = info.getInt("pause");

		try {
			DeviceStorageMonitor deviceStorageMonitor = new DeviceStorageMonitor(getApplicationContext(), pauseStatus);
			final boolean firstFlag = DeviceStorageMonitor.isFirstFlag(pauseStatus);
			final boolean secondFlag = DeviceStorageMonitor.isSecondFlag(pauseStatus);

			long[] returnValues;

			// A set flag in the alarm's pause status means sampling is paused. While paused, the
			// first flag raises the first limit from 10 to 15. The second flag raises the second
			// limit from 104857600 (100 * 1048576) to 115343360 (110 * 1048576).
			if (firstFlag || secondFlag) {
				int daysToExpire = deviceStorageMonitor.computeFlags(firstFlag ? 15 : 10,
						secondFlag ? 115343360 : 104857600, false);

				final int currentStatus = deviceStorageMonitor.getFlags();
				// Resumes only on a nonzero result with both flags cleared. The pause is then
				// lifted and the next sample is 10 s away.
				if (daysToExpire != 0 && !DeviceStorageMonitor.isFirstFlag(currentStatus) && !DeviceStorageMonitor.isSecondFlag(currentStatus)) {
					BackgroundStatus backgroundStatus = new BackgroundStatus(appContext, "com.zennovex.agent.BackgroundService");
					backgroundStatus.clearPaused();

					sendBackgroundStatus(appContext, backgroundStatus.getStatus());
					sendPauseStatus(appContext, currentStatus);
					// Resume sampling.
					returnValues = new long[]{2, 10 * 1000};
				} else {
					// Still paused. The status is rebroadcast only on a nonzero result, and the
					// check repeats every 15 minutes (900000 ms).
					if (daysToExpire != 0) {
						sendPauseStatus(appContext, currentStatus);
					}
					// Check again in 15 minutes.
					returnValues = new long[]{7, 15 * 60 * 1000};
				}
			} else if (deviceStorageMonitor.computeFlags(10, 104857600, true) > 0) {
				// A positive result with the lower limits starts a pause, which is rechecked after
				// 2 minutes (120000 ms).
				BackgroundStatus backgroundStatus = new BackgroundStatus(appContext, "com.zennovex.agent.BackgroundService");
				backgroundStatus.markPaused();

				sendBackgroundStatus(appContext, backgroundStatus.getStatus());
				sendPauseStatus(appContext, deviceStorageMonitor.getFlags());
				// Check again in 2 minutes.
				returnValues = new long[]{7, 2 * 60 * 1000};
			} else {
				// Normal path: the subclass decides the next alarm and gets a two-element array it
				// may fill.
				boolean[] payOverride = new boolean[2];
				final SharedPreferences periodic = appContext.getSharedPreferences(
						"com.zennovex.agent.BackgroundService", Context.MODE_PRIVATE);
				returnValues = computeSchedule(getApplicationContext(), info, periodic, SystemClock.elapsedRealtime(), payOverride);
			}

			// A null schedule or testing status ends the chain: no alarm is set and the service
			// stops after this sample.
			if (returnValues != null && !BackgroundStatus.isTesting(new BackgroundStatus(appContext, "com.zennovex.agent.BackgroundService").getStatus())) {
				// Schedule the next sampling.
				final SharedPreferences periodic = appContext.getSharedPreferences("com.zennovex.agent.BackgroundService", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = periodic.edit();

				long time = SystemClock.elapsedRealtime();
				// Saved so cancelAlarm can rebuild the alarm extras later. pause_status holds the
				// flags as they are after this run.
				editor.putLong("alarm_type", returnValues[0]);
				editor.putLong("alarm_delta", returnValues[1]);
				editor.putLong("alarm_time", time);
				editor.putInt("pause_status", deviceStorageMonitor.getFlags());
				editor.commit();

				scheduleAlarm(new AlarmTriggeredListener(),
						appContext,
						(int) returnValues[0],
						returnValues[1],
						time,
						deviceStorageMonitor.getFlags());
			}
		} catch (Exception e) {
			// Any failure is reported to analytics, and no next alarm is scheduled on this path.
			Log.e(TAG, "Exception!!!");
			EasyTracker tracker = EasyTracker.getInstance(this);

			// Format an exception with the default parser.
			StandardExceptionParser parser = new StandardExceptionParser(this, null);
			tracker.send(MapBuilder
					.createException(parser.getDescription(Thread.currentThread().getName(), e), Boolean.valueOf(false)).build());

		} finally {
			// Runs on every path and releases one hold, matching the acquire made at or before the
			// start command.
			final PowerManager.WakeLock wakeLock = getWakeLock(appContext);

			if (wakeLock.isHeld()) {
				wakeLock.release();
			}

			getWakeLock(null);
		}
	}

	private final class ServiceHandler extends Handler {

		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		protected void finalize() {
			// The looper is quit only here, when the handler is finalized.
			getLooper().quit();
		}

		@Override
		public void handleMessage(Message message) {
			// The service stops after every sample; the next run comes from the alarm scheduled in
			// runSampling.
			BackgroundService.this.runSampling(message.getData());
			BackgroundService.this.stopSelf();
		}

	}

}
