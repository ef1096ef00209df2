package com.zennovex.utilities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;

import java.io.Closeable;

/**
 * <p><b>ThreadWait</b> schedules a one-shot alarm and notifies a handler when it fires.</p>
 */
public class ThreadWait implements Closeable {

	public static final String TAG = ThreadWait.class.getSimpleName();

	/**
	 * The handler message to send when a timeout occurs.
	 */
	int messageWhat;
	boolean timedOut = false;

	Handler handler;
	private Context context;
	private BroadcastReceiver timeoutReceiver;
	private String action;
	private PendingIntent alarmIntent;
	private AlarmManager alarmManager;
	private long timeoutMillis;
	private boolean cancelled = false;

	/**
	 * Instantiates a new thread wait controller with a handler to notify.
	 *
	 * @param context - Current context
	 * @param action - Calling method uses this to distinguish Intent.
	 * @param handlers - Message handler
	 */
	public ThreadWait(Context context, String action, Handler handlers) {
		this.context = context;
		// Appending the clock, truncated to int, gives each instance its own broadcast action, so
		// its receiver matches only its own alarm. Two instances created in the same millisecond
		// with the same action get the same string.
		this.action = action + (int)System.currentTimeMillis();
		this.handler = handlers;
		messageWhat = 0x1001;
		// With a null context no intent, receiver or alarm manager is created, so schedule and
		// cancel do nothing.
		if(this.context != null) {
			this.createPendingIntent();
			this.registerTimeoutReceiver();
			this.alarmManager = (AlarmManager)this.context.getSystemService(Context.ALARM_SERVICE);
		}
	}

	/**
	 * Schedule a one-shot alarm. When it times out, it will notify the handler.
	 * @param timeoutMillis The number of milliseconds to alarm.
	 */
	public final void schedule(long timeoutMillis){

		this.timedOut = false;
		if(alarmManager!=null && alarmIntent != null) {
			// ELAPSED_REALTIME counts from boot, including sleep, and does not wake the device.
			// The alarm is due timeoutMillis from now.
			this.alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()+timeoutMillis, this.alarmIntent);
			// Stored only when an alarm was actually set, so restart reuses the last scheduled
			// timeout. It is 0 before any schedule.
			this.timeoutMillis = timeoutMillis;
		}
	}

	/**
	 * Cancels any pending alarm and creates the broadcast intent fired by the alarm.
	 */
	public final void createPendingIntent(){

		// cancel() sets cancelled to true, so the flag is reset at the end of this method.
		this.cancel();
		if(this.context != null) {
			// FLAG_ONE_SHOT allows this PendingIntent to be sent only once, so every new schedule
			// needs a fresh intent from here.
			this.alarmIntent = PendingIntent
					.getBroadcast(this.context, 0, new Intent(this.action), PendingIntent.FLAG_ONE_SHOT);
		}

		this.cancelled = false;
	}

	/**
	 * Restart the alarm if it wasn't cancelled.
	 */
	public final void restart(){
		this.cancelled = false;

		if(!this.cancelled){
			this.createPendingIntent();
			this.schedule(this.timeoutMillis);
		}
	}

	/**
	 * Returns whether we have cancelled the thread wait.
	 */
	public final boolean isCancelled(){
		return this.cancelled;
	}

	/**
	 * Cancels the alarm of this thread wait.
	 */
	public final void cancel(){
		// Set even when there is no alarm to cancel, so isCancelled reports true after any cancel
		// call.
		this.cancelled = true;
		if(this.alarmManager!=null && this.alarmIntent!=null)
			this.alarmManager.cancel(this.alarmIntent);
	}

	/**
	 * Registers the receiver for the alarm broadcast if it is not registered yet.
	 */
	public final void registerTimeoutReceiver(){
		// This guard keeps a second receiver from being registered for the same action.
		if (this.timeoutReceiver == null) {
			IntentFilter filter = new IntentFilter(this.action);
			this.timeoutReceiver = new TimeoutReceiver(this);
			this.context.registerReceiver(this.timeoutReceiver, filter);
		}
	}

	/**
	 * Unregisters the receiver for the alarm broadcast if it is registered.
	 */
	public final void unregisterTimeoutReceiver() {
		if (this.timeoutReceiver != null) {
			this.context.unregisterReceiver(this.timeoutReceiver);
			// Cleared so that close and finalize can both run without unregistering the same
			// receiver twice.
			this.timeoutReceiver = null;
		}
	}

	/**
	 * Cleans up when the object is garbage collected.
	 */
	@Override
	public final void finalize() {
		this.unregisterTimeoutReceiver();
	}

	/**
	 * Implements {@link java.io.Closeable#close()}.
	 * Drops the handler, unregisters the receiver and cancels the alarm.
	 */
	@Override
	public void close() {
		// Cleared first so that a broadcast arriving during close sends no message. The receiver
		// checks for a null handler.
		this.handler = null;
		this.unregisterTimeoutReceiver();
		if(!this.cancelled) this.cancel();
	}

}
