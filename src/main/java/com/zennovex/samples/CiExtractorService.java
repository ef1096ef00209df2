/*
 * Runs sample transmission on an IntentService worker thread, handling one queued intent at a
 * time, with a watchdog alarm around each run. onCreate fetches the SampleDatabase instance and
 * builds the receiver. onHandleIntent arms that receiver before transmitSamples(true) and disarms
 * it afterwards. The receiver is registered on the application context only while an alarm is
 * armed. Its registered flag keeps registering and unregistering paired, and the synchronized
 * methods it shares with onReceive keep that flag consistent.
 */
package com.zennovex.samples;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.zennovex.cm.data.ndp.samples.SampleDatabase;

/**
 * Arms a 10-minute alarm around each "start_extraction" run and cancels it once the run returns,
 * so a run still going when the alarm fires gets SampleDatabase.releaseTransmitLock().
 */
public class CiExtractorService extends IntentService {

	private static final String TAG = CiExtractorService.class.getSimpleName();
	private SampleDatabase extractionManager;
	private CiExtractorAlarmReceiver alarmReceiver;

	protected class CiExtractorAlarmReceiver extends BroadcastReceiver {

		boolean registered = false;

		protected CiExtractorAlarmReceiver() {
			super();
		}

		/**
		 * Both branches build an equal PendingIntent, with the same action and request code 0. So
		 * cancel matches the alarm set earlier, and a second set replaces that alarm rather than
		 * adding another.
		 */
		private synchronized void setAlarm(final Context ctx, final boolean on) {
			PendingIntent pi = PendingIntent
					.getBroadcast(ctx, 0, new Intent(
							"extraction_timed_out"), 0);

			AlarmManager am = (AlarmManager) ctx
					.getSystemService(ALARM_SERVICE);
			if (on) {
				if (!registered) {
					registered = true;
					ctx.registerReceiver(CiExtractorAlarmReceiver.this,
							new IntentFilter(
									"extraction_timed_out"));
				}

				// the alarm will go off in 10 minutes
				am.set(AlarmManager.ELAPSED_REALTIME,
						SystemClock.elapsedRealtime() + 600000L, pi);
			} else {
				am.cancel(pi);
				if (registered) {
					registered = false;
					ctx.unregisterReceiver(CiExtractorAlarmReceiver.this);
				}
			}
		}

		@Override
		public synchronized void onReceive(final Context ctx, final Intent intent) {
			CiExtractorService.extract();

			// Unregisters after firing, so the next armed run registers again, and a later
			// setAlarm(false) finds the flag cleared and only cancels.
			if (registered) {
				registered = false;
				ctx.unregisterReceiver(CiExtractorAlarmReceiver.this);
			}
		}
	}

	public CiExtractorService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			if ("start_extraction".equals(intent
					.getAction())) {
				alarmReceiver.setAlarm(getApplicationContext(), true);
				System.currentTimeMillis();
				extractionManager.transmitSamples(true);
			}
			// Runs for every non-null intent, whatever its action, and clears any armed alarm and
			// registration.
			alarmReceiver.setAlarm(getApplicationContext(), false);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		extractionManager = SampleDatabase.getInstance(getApplicationContext());
		alarmReceiver = new CiExtractorAlarmReceiver();
	}

	public static void extract() {
		SampleDatabase.releaseTransmitLock();
	}
}
