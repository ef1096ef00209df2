package com.zennovex.agent.background;

import android.app.ActivityManager;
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
import android.os.SystemClock;
import android.util.Log;

import com.zennovex.agent.BackgroundListenerWork;
import com.zennovex.agent.BackgroundStatus;
import com.zennovex.agent.BackgroundWork;
import com.zennovex.rootshare.application.RootApplication;
import com.zennovex.transmit.TransmitControl;

import java.lang.ref.WeakReference;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Base service that lets a subclass collect listener data into shared preferences
 * on a handler thread. When the service is destroyed, the collected values are
 * passed on to the {@link BackgroundWork} service and the preferences are cleared.
 */
public abstract class BackgroundListenerService extends Service
{
	public static final String TAG = "BackgroundListenerService";

    /**
     * Set by startServiceSafely or onStartCommand, but onCreate reads it before onStartCommand
     * runs, so it must already be set when the service is created.
     */
    private static Context appContext;
	/**
	 * Intent from the latest onStartCommand; onDestroy copies its extras into the BackgroundWork
	 * intent.
	 */
	private static Intent startIntent;
	private static volatile PowerManager.WakeLock wakeLock = null;

    private ServiceHandler handler;
    private WeakReference<ServiceHandler> handlerRef;
    /**
     * Handed to persistState; onDestroy waits on one permit from it before reading the collected
     * values.
     */
    private Semaphore stopSignal = new Semaphore(0);

    @Override
    public IBinder onBind(Intent intent)
    {
		return null;
	}

	private boolean hasRunningWorker(Context context)
    {
		// Matches by class name only, so either work service running counts.
		for (ActivityManager.RunningServiceInfo service : ((ActivityManager) context.getSystemService("activity"))
                .getRunningServices(Integer.MAX_VALUE))
        {
			if ((BackgroundWork.class.getName().equals(service.service.getClassName()))
                    || (BackgroundListenerWork.class.getName().equals(service.service.getClassName())))
            {
				Log.i(TAG, "Service: " + service.service.getClassName());
				return true;
			}
		}

		return false;
	}

    /**
     * Initialize and start handler thread.
     */
    @Override
	public void onCreate()
    {
		PowerManager manager = (PowerManager) appContext.getSystemService("power");

        int priority;

        if (!manager.isScreenOn()) // higher priority while the screen is off
        {
			priority = -2;
		}
        else
        {
			priority = 10; // background priority while the screen is on
        }

		HandlerThread thread = new HandlerThread("GatheringListenerData", priority);

		thread.start();

		this.handler = new ServiceHandler(thread.getLooper());
		this.handlerRef = new WeakReference<>(this.handler);
	}

    /**
     * Waits briefly for the collected data, then starts {@link BackgroundWork}
     * with the collected values and releases the wake lock.
     */
    @Override
	public void onDestroy()
    {
		// Set by handleMessage, so this is null if the service is destroyed before any message was
		// handled.
		SharedPreferences prefs = this.handler.getPreferences();

        Thread.yield();

        // Our handler instance is useless now, so mark it for garbage collection
		this.handler = null;
		this.handlerRef.clear();

		try
        {
			// Wait up to a second for the subclass to signal that it is done
            this.stopSignal.tryAcquire(1000L, TimeUnit.MILLISECONDS);
			Thread.sleep(10L);
		}
        catch (InterruptedException ignore) {}

		Intent intent = new Intent(appContext, BackgroundWork.class); // Work class

		// The start extras go in first, so the collected values put below replace any extras with
		// the same key.
		intent.putExtras(startIntent);

		// Keys and defaults must match what persistState writes and what BackgroundWork reads; a
		// key that was never written is sent with its default.
		intent.putExtra("call_forwarding_indicator_changed", prefs.getBoolean("call_forwarding_indicator_changed", false));
		intent.putExtra("call_forwarding_indicator", prefs.getBoolean("call_forwarding_indicator", false));

		intent.putExtra("call_state_changed", prefs.getBoolean("call_state_changed", false));
		intent.putExtra("call_state", prefs.getInt("call_state", 0));

		intent.putExtra("cell_location_changed", prefs.getBoolean("cell_location_changed", false));
		intent.putExtra("cell_location_type", prefs.getInt("cell_location_type", 0));
		intent.putExtra("cell_loc_gsm_cid", prefs.getInt("cell_loc_gsm_cid", 0));
		intent.putExtra("cell_loc_gsm_lac", prefs.getInt("cell_loc_gsm_lac", 0));
		intent.putExtra("cell_loc_gsm_psc", prefs.getInt("cell_loc_gsm_psc", 0));
		intent.putExtra("cell_loc_cdma_base_station_id", prefs.getInt("cell_loc_cdma_base_station_id", 0));
		intent.putExtra("cell_loc_cdma_base_station_latitude", prefs.getInt("cell_loc_cdma_base_station_latitude", -181));
		intent.putExtra("cell_loc_cdma_base_station_longitude", prefs.getInt("cell_loc_cdma_base_station_longitude", -181));
		intent.putExtra("cell_loc_cdma_network_id", prefs.getInt("cell_loc_cdma_network_id", 0));
		intent.putExtra("cell_loc_cdma_system_id", prefs.getInt("cell_loc_cdma_system_id", 0));

		intent.putExtra("data_activity_received", prefs.getBoolean("data_activity_received", false));
		intent.putExtra("data_activity_direction", prefs.getInt("data_activity_direction", 0));

		intent.putExtra("data_connection_state_changed", prefs.getBoolean("data_connection_state_changed", false));
		intent.putExtra("data_connection_state", prefs.getInt("data_connection_state", 0));

		intent.putExtra("data_connection_state_ex_changed", prefs.getBoolean("data_connection_state_ex_changed", false));
		intent.putExtra("data_connection_state_ex", prefs.getInt("data_connection_state_ex", 0));
		intent.putExtra("data_connection_state_ex_network_type", prefs.getInt("data_connection_state_ex_network_type", 0));

		intent.putExtra("message_waiting_indicator_changed", prefs.getBoolean("message_waiting_indicator_changed", false));
		intent.putExtra("message_waiting_indicator", prefs.getBoolean("message_waiting_indicator", false));

		intent.putExtra("service_state_changed", prefs.getBoolean("service_state_changed", false));
		intent.putExtra("service_state", prefs.getInt("service_state", -1));

		intent.putExtra("signal_strengths_changed", prefs.getBoolean("signal_strengths_changed", false));
		intent.putExtra("signal_strength_type", prefs.getInt("signal_strength_type", 0));
		intent.putExtra("signal_strength_asu", prefs.getInt("signal_strength_asu", 99));
		intent.putExtra("gsm_signal_strength", prefs.getInt("gsm_signal_strength", 0));
		intent.putExtra("cdma_signal_strength", prefs.getInt("cdma_signal_strength", 0));
		intent.putExtra("lte_signal_strength", prefs.getInt("lte_signal_strength", 0));
		intent.putExtra("signal_strengths_cdma_ecio", prefs.getInt("signal_strengths_cdma_ecio", 0));
		intent.putExtra("signal_strengths_evdo_dbm", prefs.getInt("signal_strengths_evdo_dbm", 0));
		intent.putExtra("signal_strengths_evdo_ecio", prefs.getInt("signal_strengths_evdo_ecio", 0));
		intent.putExtra("signal_strengths_evdo_snr", prefs.getInt("signal_strengths_evdo_snr", 0));
		intent.putExtra("signal_strengths_gsm_bit_error_rate", prefs.getInt("signal_strengths_gsm_bit_error_rate", 0));

        intent.putExtra("cell_info_changed", prefs.getBoolean("cell_info_changed", false));
        intent.putExtra("cell_info_lte_rcvd", prefs.getBoolean("cell_info_lte_rcvd", false));

        intent.putExtra("cell_info_lte_ci", prefs.getInt("cell_info_lte_ci", 0));
        intent.putExtra("cell_info_lte_mcc", prefs.getInt("cell_info_lte_mcc", 0));
        intent.putExtra("cell_info_lte_mnc", prefs.getInt("cell_info_lte_mnc", 0));
        intent.putExtra("cell_info_lte_pci", prefs.getInt("cell_info_lte_pci", 0));
        intent.putExtra("cell_info_lte_tac", prefs.getInt("cell_info_lte_tac", 0));
        intent.putExtra("cell_info_lte_asu", prefs.getInt("cell_info_lte_asu", 0));
        intent.putExtra("cell_info_lte_dbm", prefs.getInt("cell_info_lte_dbm", 0));
        intent.putExtra("cell_info_lte_lvl", prefs.getInt("cell_info_lte_lvl", 0));
        intent.putExtra("cell_info_lte_tadv", prefs.getInt("cell_info_lte_tadv", 0));
        intent.putExtra("cell_info_lte_time", prefs.getLong("cell_info_lte_time", 0));

        intent.putExtra("cell_info_gsm_rcvd", prefs.getBoolean("cell_info_gsm_rcvd", false));

        intent.putExtra("cell_info_gsm_cid", prefs.getInt("cell_info_gsm_cid", 0));
        intent.putExtra("cell_info_gsm_lac", prefs.getInt("cell_info_gsm_lac", 0));
        intent.putExtra("cell_info_gsm_mcc", prefs.getInt("cell_info_gsm_mcc", 0));
        intent.putExtra("cell_info_gsm_mnc", prefs.getInt("cell_info_gsm_mnc", 0));
        intent.putExtra("cell_info_gsm_psc", prefs.getInt("cell_info_gsm_psc", 0));
        intent.putExtra("cell_info_gsm_asu", prefs.getInt("cell_info_gsm_asu", 0));
        intent.putExtra("cell_info_gsm_dbm", prefs.getInt("cell_info_gsm_dbm", 0));
        intent.putExtra("cell_info_gsm_lvl", prefs.getInt("cell_info_gsm_lvl", 0));

        intent.putExtra("cell_info_cdma_rcvd", prefs.getBoolean("cell_info_cdma_rcvd", false));

        intent.putExtra("cell_info_cdma_bsid", prefs.getInt("cell_info_cdma_bsid", 0));
        intent.putExtra("cell_info_cdma_bslat", prefs.getInt("cell_info_cdma_bslat", 0));
        intent.putExtra("cell_info_cdma_bslon", prefs.getInt("cell_info_cdma_bslon", 0));
        intent.putExtra("cell_info_cdma_netid", prefs.getInt("cell_info_cdma_netid", 0));
        intent.putExtra("cell_info_cdma_sysid", prefs.getInt("cell_info_cdma_sysid", 0));
        intent.putExtra("cell_info_cdma_asu", prefs.getInt("cell_info_cdma_asu", 0));
        intent.putExtra("cell_info_cdma_rssi", prefs.getInt("cell_info_cdma_rssi", 0));
        intent.putExtra("kcell_info_cdma_ecio", prefs.getInt("kcell_info_cdma_ecio", 0));
        intent.putExtra("kcell_info_cdma_lvl", prefs.getInt("kcell_info_cdma_lvl", 0));
        intent.putExtra("kcell_info_cdma_sig_dbm", prefs.getInt("kcell_info_cdma_sig_dbm", 0));

        intent.putExtra("kcell_info_evdo_dbm", prefs.getInt("kcell_info_evdo_dbm", 0));
        intent.putExtra("kcell_info_evdo_ecio", prefs.getInt("kcell_info_evdo_ecio", 0));
        intent.putExtra("kcell_info_evdo_lvl", prefs.getInt("kcell_info_evdo_lvl", 0));
        intent.putExtra("kcell_info_evdo_snr", prefs.getInt("kcell_info_evdo_snr", 0));
        intent.putExtra("kcell_info_evdo_sig_lvl", prefs.getInt("kcell_info_evdo_sig_lvl", 0));

		// Cleared only after every value has been copied. commit writes synchronously, so the next
		// run starts from an empty file.
		prefs.edit().clear().commit();

		BackgroundService.startServiceCompat(appContext, intent);

		// This is only a hint, but it may let the dropped ServiceHandler be finalized, which quits
		// its looper.
		System.gc();

		// The wake lock is released only after BackgroundWork has been started, so the device
		// stays awake through the handoff.
		PowerManager.WakeLock wakeLock = getWakeLock(appContext);

		if(wakeLock.isHeld())
        {
			wakeLock.release();
		}
	}

	private void savePreferences(SharedPreferences prefs)
    {
		persistState(getApplicationContext(), prefs, this.stopSignal);
	}

    protected abstract void persistState(Context appContext, SharedPreferences prefs, Semaphore stopSignal);

    @Override
	public int onStartCommand(Intent intent, int flags, int startId)
    {
		startIntent = intent;

		if(appContext == null)
        {
			appContext = RootApplication.getInstance().getApplicationContext();
		}

		PowerManager.WakeLock wakeLock = getWakeLock(appContext);

		if(!wakeLock.isHeld())
        {
			wakeLock.acquire();
		}

        Message message = this.handler.obtainMessage();

        // stopSelf(startId) in handleMessage stops the service only if no newer start has arrived
        // since this one.
        message.arg1 = startId;
		message.setData(intent.getExtras());

		this.handler.sendMessage(message);

		// 2 is START_NOT_STICKY, so after being killed the service is not restarted with a null
		// intent; startIntent and getExtras above rely on that.
		return 2;
	}

    @Override
	public void onTaskRemoved(Intent rootIntent)
    {
		BackgroundStatus status = new BackgroundStatus(appContext.getApplicationContext());

        // The schedule is rebuilt after the task is removed only while background work is running
        // and a work service is active.
        if((BackgroundStatus.isRunning(status.getStatus()))&&(hasRunningWorker(appContext)))
        {
			// The existing alarm and timeout are cancelled first, so only one of each stays
			// pending.
			BackgroundService.cancelAlarm(appContext.getApplicationContext(), false);

			TransmitControl.cancelTimeout();

			BackgroundService.scheduleAlarm(new AlarmTriggeredListener(), appContext, 2, 500L, SystemClock.elapsedRealtime(), 0);

			status.setRunningMode();

			TransmitControl.scheduleFiveDayTimeout();
		}
	}

    /**
     * Starts the given work class with the given extras.
     */
    public static void startWorkWithExtras(Context context, Bundle extras, Class<?> workClazz)
    {
		Intent workIntent = new Intent(context, workClazz);

		workIntent.putExtras(extras);

		startServiceSafely(context, workIntent);
	}

	public static void startServiceSafely(Context context, Intent intent)
    {
		// Before O, the wake lock is taken before starting, so the device stays awake until
		// onStartCommand runs.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
			getWakeLock(context).acquire();

			context.startService(intent);

			BackgroundListenerService.appContext = context;
		}
        else
        {
			// From O on, startService throws IllegalStateException while the app is in the
			// background. The start is then dropped and appContext is left unchanged.
			try
            {
				context.startService(intent);

				BackgroundListenerService.appContext = context;
			}
            catch(Exception ignore) {}
		}
	}

	private static synchronized PowerManager.WakeLock getWakeLock(Context context)
    {
		if(wakeLock == null)
        {
			// Type 1 is PARTIAL_WAKE_LOCK: the CPU stays on while the screen may turn off.
			wakeLock = ((PowerManager) context.getSystemService("power"))
                    .newWakeLock(1, "CM:com.zennovex.agent.BackgroundListenerService");
            // Held until release has been called once for every acquire.
            wakeLock.setReferenceCounted(true);
		}

		return wakeLock;
	}	
	
	/**
	 * Handles each start on the handler thread: persists the collected state, then asks to stop
	 * for that start.
	 */
	private final class ServiceHandler extends Handler
    {
        private SharedPreferences preferences;

        public ServiceHandler(Looper looper)
        {
            super(looper);
        }

        public SharedPreferences getPreferences()
        {
            return preferences;
        }

        @Override
        protected void finalize()
        {
            try
            {
                super.finalize();
            }
            catch(Throwable ignore) {}

            // The handler thread's looper is quit only here, so the thread ends once this handler
            // has been collected.
            getLooper().quit();
        }

		@Override
        public void handleMessage(Message msg)
        {
			// Runs on the handler thread. Mode 0 is MODE_PRIVATE.
			preferences = appContext.getSharedPreferences("com.zennovex.agent.BackgroundListenerService.PSL", 0);

			savePreferences(this.preferences);

			stopSelf(msg.arg1);
		}
	}
}
