/*
 * Coordinates the upload worker threads through static semaphores that start with zero permits, so
 * each release is a one-shot signal to the TransmitWorker built on the same objects. A singleton
 * keeps the context, a delayed-stop receiver and a transmit-timeout receiver.
 * startAndOptionallyDelayStop fetches that singleton, drains stale permits, starts the controller
 * thread and, if asked, a TransmitTask monitor thread. When the timeout alarm fires, the timeout
 * receiver asks BackgroundAlarmReceiver for its status; a running status in the reply may
 * broadcast a samples-waiting notice and re-arms the alarm for five days.
 */
package com.zennovex.transmit;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.zennovex.agent.BackgroundAlarmReceiver;
import com.zennovex.agent.BackgroundStatus;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.data.ndp.samples.SamplePackager;

import java.util.concurrent.Semaphore;

public class TransmitControl {
	
	/**
	 * Uses the singleton's stored context. cancelTimeout also clears the triggered flag, which
	 * keeps a late status reply from re-arming the alarm.
	 */
	public static void cancelTimeout() {
		final Context context = getInstance(null).context;
		getInstance(null).timeoutReceiver.cancelTimeout(context);
	}
	
	/**
	 * Releases the timeout permit before the work permit, so a thread woken from the work
	 * semaphore can already find a timeout permit.
	 */
	protected static void releaseSemaphores() {
		// stop work
		getTimeoutSemaphore().release();
		getWorkSemaphore().release();
	}
	
	/**
	 * Example: with forceRelease false while foreground transmission is possible, the alarm
	 * semaphore is left untouched.
	 */
	public static void releaseIfNotConnected(final boolean forceRelease) {
		if (forceRelease || !TransmitSettings.canTransmitForeground(RootApplication.getInstance().getApplicationContext()))
			getAlarmSemaphore().release();
	}
	
	public static boolean hasPermits(final Semaphore semaphore) {
		if (semaphore != null && semaphore.availablePermits() > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * A per-instance receiver registered at run time for the DELAYED_STOP action. The registered
	 * flag keeps register and unregister paired, since unregistering a receiver that is not
	 * registered throws.
	 */
	protected class DelayedStopReceiver extends BroadcastReceiver {

		private final String tagName = DelayedStopReceiver.class.getSimpleName();
		private boolean	     registered = false;

		/**
		 * Each delivery is one-shot: after releasing the permits and clearing the forced-upload
		 * flag, the receiver unregisters itself, so a later schedule must register it again.
		 */
		@Override
		public void onReceive(final Context context, final Intent intent) {
			
			// fire off stop signal
			releaseSemaphores();
			
			// server sync is done -- clear transmit forcing flag
			TransmitSettings settings = new TransmitSettings(context);
			settings.clearForceUpload();
			
			unregister(context);
		}
		
		/**
		 * Schedule or cancel the delayed stop alarm.
		 *
		 * When scheduling, the receiver is registered and the alarm fires
		 * ten seconds from now.
		 * 
		 * @param context     -- a context in valid state for a call to getSystemService(...)
		 * @param cancelAlarm -- if true, simply remove alarms.
		 */
		private void scheduleAlarm( final Context context, final boolean cancelAlarm ) {
			final long DELAY_MILLIS             = 10000;   // 10 seconds.
			// An elapsed-realtime base matches AlarmManager.ELAPSED_REALTIME, so wall-clock
			// changes do not move the alarm. That non-wakeup type also lets the alarm wait until
			// the device is next awake.
			final long START_TIME               = SystemClock.elapsedRealtime() + DELAY_MILLIS;
			
			// configure the intent
			PendingIntent delayedStopIntent = null;
			int flags = 0;
			// When cancelling, FLAG_NO_CREATE makes getBroadcast return null if no matching
			// broadcast exists, and the null check below relies on that. With flags 0, the
			// existing broadcast for request code 0 is reused or a new one is made.
			if (cancelAlarm)
				flags += PendingIntent.FLAG_NO_CREATE;
			delayedStopIntent = PendingIntent.getBroadcast(
					context,
					0,
					new Intent("DELAYED_STOP"),
					flags
					);
			
			AlarmManager alarmManager  = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			
			if (cancelAlarm == false) {
				// Registering before setting the alarm means the receiver is already listening for
				// the implicit DELAYED_STOP broadcast when it fires.
				this.register(context);
				alarmManager.set(
						AlarmManager.ELAPSED_REALTIME, 
						START_TIME, 
						delayedStopIntent);
			}
			else if (cancelAlarm == true && delayedStopIntent != null) {
				alarmManager.cancel(delayedStopIntent);
			}
			
		}

		public void register( final Context context ) {
			if (!registered) {
				registered = true;
				context.registerReceiver(this, new IntentFilter("DELAYED_STOP"));
			}
		}
		
		public void unregister( final Context context ) {
			if (registered) {
				registered = false;
				context.unregisterReceiver(this);
			}
		}
		
	};
	
	/**
	 * Class initialization creates the idle semaphore on the first call to getIdleSemaphore, and
	 * the JVM runs that initialization once under its own lock.
	 */
	private static class IdleSemaphoreHolder {
		private final static Semaphore idleSemaphore = new Semaphore(0);
	}

	public static class TransmitTimeoutReceiver extends BroadcastReceiver {

		/**
		 * Static, so every receiver instance shares it. It is set when the timeout alarm fires, so
		 * only a status reply that follows a timeout is acted on.
		 */
		private static boolean triggered = false;
		
		/**
		 * Post transmit request notification if ten or more samples are waiting.
		 * 
		 * @param context
		 */
		private boolean notifySamplesWaiting(Context context) {
			boolean notified = false;
			int numSamples = SamplePackager.getInstance(context).getSampleCount();
			// Example: 9 waiting samples send nothing and return false; 10 or more send two
			// broadcasts.
			if (10 <= numSamples) {	
				Intent intent = new Intent("com.rootwireless.noti.SAMPLES_WAITING");
				context.sendBroadcast(intent);
				// The extra is added after the first send, so the first broadcast carries no
				// post_notification extra and the second carries true.
				intent.putExtra("post_notification", true);
				context.sendBroadcast(intent);
				notified = true;
			}
			return notified;
		}
		
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			if (action == null)
				return;
			else if (action.equals("com.rootwireless.transmit.kTRANSMIT_TIMEOUT_ALARM")) {
				// Explicit intent to BackgroundAlarmReceiver; its answer is handled in the next
				// branch when it arrives as SEND_BACKGROUND_STATUS.
				Intent statusIntent = new Intent(context, BackgroundAlarmReceiver.class);
				statusIntent.setAction("com.rootwireless.ui.REQUEST_BACKGROUND_STATUS");
				context.sendBroadcast(statusIntent);
				triggered = true;
			}
			else if (action.equals("com.rootwireless.agent.SEND_BACKGROUND_STATUS") && triggered == true) {
				// Cleared before the status check, so repeated status replies after one alarm are
				// handled only once. A missing status extra reads as 0.
				triggered = false;
				// If the status is not running, nothing is rescheduled and the timeout chain stops
				// until something schedules it again.
				if (BackgroundStatus.isRunning(intent.getIntExtra("status", 0))) {
					notifySamplesWaiting(context);
					
					// re-schedule timeout
					final long FIVE_DAYS_IN_MS = 432000000;
					scheduleTimeout( context, FIVE_DAYS_IN_MS );
				}
			}
		}
		
		private void scheduleTimeout( final Context context, final long INTERVAL_MS ) {
			
			// FLAG_CANCEL_CURRENT replaces any earlier broadcast for this action and request code
			// 0. set then replaces an alarm that was registered with a matching intent.
			PendingIntent timeoutIntent = PendingIntent.getBroadcast(
					context, 
					0, 
					new Intent("com.rootwireless.transmit.kTRANSMIT_TIMEOUT_ALARM"), 
					PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarmManager  = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);		
			alarmManager.set(
					AlarmManager.ELAPSED_REALTIME, 
					SystemClock.elapsedRealtime() + INTERVAL_MS, 
					timeoutIntent);
		}
		
		private void cancelTimeout(final Context context) {
			triggered = false;
			// A fresh broadcast matching the one built in scheduleTimeout is enough for
			// AlarmManager.cancel, which matches alarms by their intent.
			PendingIntent timeoutIntent = PendingIntent.getBroadcast(
					context, 
					0, 
					new Intent("com.rootwireless.transmit.kTRANSMIT_TIMEOUT_ALARM"), 
					PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarmManager  = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);		
			alarmManager.cancel(timeoutIntent);
		}

	};
	
	private DelayedStopReceiver     delayedStopReceiver;
	private TransmitTimeoutReceiver timeoutReceiver;
	private Context                 context;
	
	// setup using getTimeoutSemaphore()
	private static Semaphore        timeoutSemaphore;
	
	// setup using getAlarmSemaphore()
	private static Semaphore        alarmSemaphore;
	
	// setup using getWorkSemaphore()
	private static Semaphore        workSemaphore;
	
	private static TransmitControl  instance;
	private Thread                  controllerThread;
	private Thread                  monitorThread;
	
	/**
	 * Terms must be accepted even when force is true. Example: with terms accepted, transmitting
	 * disallowed and force true, one permit is still released.
	 */
	public static void releaseWorkIfEligible(final boolean force) {
		/* Release the work semaphore if the terms are accepted and
		 * transmitting is allowed or forced. */
		TransmitSettings settings = new TransmitSettings(RootApplication.getInstance().getApplicationContext());
		
		if (   settings.hasAcceptedTerms()
			&&(force || settings.isTransmitAllowed())
		   ) {
			getWorkSemaphore().release();
		}
	}
	
	/**
	 * These getters are lazy and take no lock; once getInstance has run, initSemaphores has
	 * already created all three semaphores.
	 */
	public static Semaphore getTimeoutSemaphore() {
		if (timeoutSemaphore == null)
			timeoutSemaphore = new Semaphore ( 0 );
		return timeoutSemaphore;
	}
	
	public static Semaphore getAlarmSemaphore() {
		if (alarmSemaphore == null)
			alarmSemaphore = new Semaphore ( 0 );
		return alarmSemaphore;
	}
	
	public static Semaphore getWorkSemaphore() {
		if (workSemaphore == null)
			workSemaphore = new Semaphore ( 0 );
		return workSemaphore;
	}
	
	public static Semaphore getIdleSemaphore() {
		return IdleSemaphoreHolder.idleSemaphore;
	}
	
	/**
	 * The context is used only on first creation; later calls return the existing instance and
	 * ignore the argument.
	 */
	public static TransmitControl getInstance(Context context) {
		if (instance == null)
			instance = new TransmitControl(context);
		return instance;
	}
	
	protected TransmitControl (Context context) {
		
		// Runs first so that drainSemaphores and the worker never see a null semaphore.
		initSemaphores();
		
		if (context == null) {
			this.context = RootApplication.getInstance().getApplicationContext();
		}
		else {
			this.context = context;
		}
		instance = this;
		delayedStopReceiver = new DelayedStopReceiver();
		timeoutReceiver     = new TransmitTimeoutReceiver ( );
	}

	/** Start upload thread if not already running.
	 *  Optionally also starts the monitor thread. */
	public void startWorkers(boolean startMonitor) {
		startControllerThread();
		if (startMonitor == true)
			startMonitorThread();
	}
	
	public void stopMonitorThread() {
		// Only requests interruption; the thread stops according to how TransmitTask responds to
		// it.
		if (monitorThread != null && monitorThread.isAlive() && !monitorThread.isInterrupted())
				monitorThread.interrupt();
	}

	private void startControllerThread() {
		// Nothing happens while the controller thread is alive, so repeated start calls do not
		// spawn a second worker.
		if (controllerThread == null || !controllerThread.isAlive()) {
			// can only start a thread once
			if (controllerThread != null)
				controllerThread = null;
			
			// use a worker
			drainSemaphores();
			TransmitWorker controller = new TransmitWorker(context, workSemaphore, alarmSemaphore, timeoutSemaphore);
			controllerThread = new Thread(controller, "TransmitController");
			try {
				controllerThread.start();
			}
			catch (IllegalThreadStateException e) { e.printStackTrace(); }
		}
	}
	
	private void startMonitorThread() {
		if (monitorThread == null || !monitorThread.isAlive()) {
			if (monitorThread != null)
				monitorThread = null;
			
			TransmitTask monitor = new TransmitTask(context);
			monitorThread = new Thread(monitor, "TransmitMonitor");

			try {
				monitorThread.start();
			}
			catch (IllegalThreadStateException e) {

				// Cleared on failure so that the next call tries again.
				monitorThread = null;
			}
		}
	}

	protected void initSemaphores() {
		if (workSemaphore == null)
			workSemaphore = new Semaphore ( 0 );
		
		if (alarmSemaphore == null)
			alarmSemaphore = new Semaphore( 0 );
		
		if (timeoutSemaphore == null)
			timeoutSemaphore = new Semaphore ( 0 );
		
	}

	/**
	 * Drain any pending permits.
	 */
	protected void drainSemaphores() {
		workSemaphore.drainPermits();
		alarmSemaphore.drainPermits();
		timeoutSemaphore.drainPermits();
	}
	
	/**
	 * Start controller to connect immediately.
	 * 
	 * @param context      A context for posting to semaphores.
	 * @param startMonitor Whether to also start the monitor thread.
	 */
	public static void startTransmitting(Context context, boolean startMonitor) {
		
		startAndOptionallyDelayStop( context, startMonitor, true );
		
	}
	
	/**
	 * Start the controller thread, optionally the monitor thread, and
	 * optionally handle the delayed stop alarm.
	 * 
	 * @param context      -- a context by which to reach controller.
	 * @param startMonitor -- whether to also start the monitor thread.
	 * @param delayedStop  -- whether to call scheduleDelayedStop() afterwards.
	 */
	public static void startAndOptionallyDelayStop( 
			Context context, final boolean startMonitor, final boolean delayedStop ) {
		TransmitControl control = getInstance(context);
		control.startWorkers(startMonitor);
		if (delayedStop) getInstance(context).scheduleDelayedStop();
	}
	
	/**
	 * With cancelAlarm true, scheduleAlarm neither registers the receiver nor sets an alarm; only
	 * a call with false does that.
	 */
	public void scheduleDelayedStop() {
		
		// removes a pending delayed stop alarm, if any
		delayedStopReceiver.scheduleAlarm(context, true);
	}

	public static void scheduleFiveDayTimeout() {
		final Context  context = getInstance(null).context;
		// 432000000 ms = 5 days; scheduling replaces any pending timeout alarm.
		final long FIVE_DAYS_IN_MS = 432000000;
		getInstance(null).timeoutReceiver.scheduleTimeout(context, FIVE_DAYS_IN_MS);
	}

	public static void scheduleTwelveHourTimeout() {
		final Context  context = getInstance(null).context;
		// 43200000 ms = 12 × 3600 × 1000, which is twelve hours.
		final long    TWELVE_HOURS_IN_MS = 43200000;
		getInstance(null).timeoutReceiver.scheduleTimeout(context, TWELVE_HOURS_IN_MS);
	}

}
