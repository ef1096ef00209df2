package com.zennovex.cm.data.ndp.samples;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

/**
 * The CiExtractorService extracts the stored CI samples on a worker thread,
 * guarded by a timeout alarm.
 */
public class CiExtractorService extends IntentService {
	
	private static final String SERVICE_NAME = "CiExtractorService";
	private static final String TIMEOUT_ACTION = "extraction_timed_out";
	
	private CiExtractorAlarmReceiver alarmReceiver;
	private SampleDatabase database;

    /**
     * Creates an IntentService
     */
    public CiExtractorService() {
        super(SERVICE_NAME);
    }

    public void onExtractionTimeout() {
    	SampleDatabase.releaseTransmitLock();
    }
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	database = SampleDatabase.getInstance(getApplicationContext());
    	alarmReceiver = new CiExtractorAlarmReceiver();
	}
    
    /**
     * Runs the extraction with the timeout alarm armed, then cancels the alarm.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    	// If the intent passed is null, return nothing.
    	if (intent == null) {
    		return;
    	}
        
        if ("start_extraction".equals(intent.getAction())) {
            alarmReceiver.scheduleTimeout(getApplicationContext(), true);
            long uploadStartTime = System.currentTimeMillis();
            database.transmitSamples(true);
        }
        alarmReceiver.scheduleTimeout(getApplicationContext(), false);
    }

    /**
     * This BroadcastReceiver handles the results of scheduled timeout duration in CI Extractor
     */
    protected class CiExtractorAlarmReceiver extends BroadcastReceiver {

        private boolean mRegistered = false;
        
        private synchronized void unregister(Context context) {
            if (mRegistered) {
                mRegistered = false;
                context.unregisterReceiver(this);
            }
        }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            onExtractionTimeout();
            unregister(context);
        }
        
        private void scheduleTimeout(Context context, boolean startTimer) {
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(TIMEOUT_ACTION), 0);
            AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            if (startTimer) {
                register(context);
                mgr.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 600000L, pi);
            } else {
                mgr.cancel(pi);
                unregister(context);
            }
        }
        
        private synchronized void register(Context context) {
            if (!mRegistered) {
                mRegistered = true;
                context.registerReceiver(this, new IntentFilter(TIMEOUT_ACTION));
            }
        }
        
    }
}
