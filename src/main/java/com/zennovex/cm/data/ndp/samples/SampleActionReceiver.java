package com.zennovex.cm.data.ndp.samples;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zennovex.application.RootApplication;
import com.zennovex.clientmetrics.app.config.SettingsStore;
import com.zennovex.transmit.TransmitControl;
import com.zennovex.transmit.TransmitSettings;

import unnamed.AppModeSwitcher;

public class SampleActionReceiver extends BroadcastReceiver {

	private static final String TAG = SampleActionReceiver.class.getSimpleName();
	
	private static void log(int priority, int applied_modes, String... messages) {
		boolean log = (applied_modes & 0) > 0;
		if (log) {
			for (String msg : messages) {
				switch (priority) {
				case Log.DEBUG:
					Log.d(TAG, msg);
					break;
				case Log.INFO:
					Log.i(TAG, msg);
					break;
				case Log.WARN:
					Log.w(TAG, msg);
					break;
				case Log.ERROR:
					Log.e(TAG, msg);
					break;
				default:
					Log.v(TAG, msg);
					break;
				}
			}
		}
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
        if(context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        log(Log.DEBUG, 1, "action = " + action);
        if (action == null) return;
        
        if(action.equals("com.rootwireless.agent.BACKGROUND_WORK_STARTING")){
        	log(Log.DEBUG, 3, "onReceive() - kAGENT_BACKGROUND_WORK_STARTING");
        	SamplePackager packager = SamplePackager.getInstance(null);
       		packager.startSampleObserver();
        } else if(action.equals("com.rootwireless.agent.BACKGROUND_WORK_COMPLETE")){
        	SamplePackager packager = SamplePackager.getInstance(context);
        	long maxTimeBetween = SettingsStore.getInstance(context).getPackagingInactivity();
        	long deltaToNext = intent.getLongExtra("com.rootwireless.intent.extra.NEXT_SCHEDULED_DELTA", maxTimeBetween);
        	long lastPackageTime = packager.getLastPackageTime();
        	long deltaToLast = System.currentTimeMillis() - lastPackageTime;
        	// force transmit only if background transmission is allowed and the next alarm
        	// together with the time since the last package reaches the max time between
        	boolean allowTransmit = TransmitSettings.canTransmitBackground();
        	boolean shouldPackageAnyway = false;
        	if (allowTransmit) {
        		if (deltaToNext + deltaToLast >= maxTimeBetween) shouldPackageAnyway = true;
        	}
        	log(Log.DEBUG, 3, "onReceive() - kAGENT_BACKGROUND_WORK_COMPLETE...force transmit? " + shouldPackageAnyway, 
        			"Next scheduled delta: " + deltaToNext + ", delta to last: " + deltaToLast + ", max time between: " + maxTimeBetween);
        	packager.packageSamples(shouldPackageAnyway, true);
        	requestUploadPackages(context, false);
			if (!AppModeSwitcher.isInForeground()) { 
				log(Log.DEBUG, 3, "Client not in foreground - release content observers");
				packager.stopSampleObservers(true); 
			}
		} else if(action.equals("com.rootwireless.samples.PACKAGING_COMPLETE")) {
			boolean force = intent.getBooleanExtra("com.rootwireless.intent.extra.SAMPLES_FORCE_TRANSMIT", false);
			log(Log.DEBUG, 1, "onReceive() - kSAMPLES_PACKAGING_COMPLETE...force transmit? " + force);
			requestUploadPackages(context, force);
		} else if (action.equals("com.rootwireless.test.kTEST_SESSION_COMPLETE")) {
        	log(Log.DEBUG, 1, "onReceive() - kTEST_SESSION_COMPLETE");
        	SamplePackager.getInstance(context).packageSamples(true, true);
        }
    }

	/**
	 * Starts the transmit control and releases its work, if the upload is forced
	 * or the client is not in a network-sensitive activity.
	 */
	private void requestUploadPackages(Context context, boolean forceUploadNow) {
		
		log(Log.DEBUG, 1, 
				"requestUploadPackages() - forceUpload? " + forceUploadNow +
				", in network-sensitive activity? " + RootApplication.getInstance().isInitialized() +
				", general tx permission? " + TransmitSettings.canTransmitNow() + 
				", background tx permission? " + TransmitSettings.canTransmitBackground());

		if (forceUploadNow || !RootApplication.getInstance().isInitialized()) {
			TransmitControl.startAndOptionallyDelayStop(context, false, false);
			TransmitControl.releaseWorkIfEligible(forceUploadNow);
		} 
	}
}
