/*
 * Turns agent and test broadcasts into sample packaging and upload requests. When background work
 * starts, it only restarts the sample observer. When that work completes, it packages samples,
 * forcing a transmit when the next scheduled run would fall at least one packaging interval after
 * the last package. It then asks for an unforced upload and releases the observers if the app is
 * not in the foreground. A packaging-complete broadcast passes its force flag on to requestUpload,
 * and a finished test session packages with force on.
 */
package com.zennovex.samples;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zennovex.application.RootApplication;
import com.zennovex.cm.data.ndp.samples.SamplePackager;
import com.zennovex.clientmetrics.app.config.SettingsStore;
import com.zennovex.transmit.TransmitControl;
import com.zennovex.transmit.TransmitSettings;

import unnamed.AppModeSwitcher;

public class SampleActionReceiver extends BroadcastReceiver {

	// Bit mask of enabled log levels; no level is enabled
	private static final int LOG_LEVEL_MASK = 0;

	private static final String TAG = SampleActionReceiver.class
			.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null || intent == null)
			return;

		final String action = intent.getAction();

		logMsg(1, "action = " + action);

		if (action != null) {
			if (action
					.equals("com.rootwireless.agent.BACKGROUND_WORK_STARTING")) {
				logMsg(3, "onReceive() - AGENT_BACKGROUND_WORK_STARTING");
				SamplePackager.getInstance(null).startSampleObserver();
				return;
			}

			if (action
					.equals("com.rootwireless.agent.BACKGROUND_WORK_COMPLETE")) {
				final SamplePackager sampleServices = SamplePackager.getInstance(context);
				final long interval = SettingsStore
						.getInstance(context)
						.getPackagingInactivity();

				// Falls back to the packaging inactivity interval when the sender gives no delta.
				final long nextScheduledDelta = intent
						.getLongExtra(
								"com.rootwireless.intent.extra.NEXT_SCHEDULED_DELTA",
								interval);

				final long lastFileWriteTime = sampleServices
						.getLastPackageTime();
				final long now = System.currentTimeMillis();
				final long deltaToWrite = now - lastFileWriteTime;
				// Example: with an interval of 600000 ms, a last package 400000 ms ago and the
				// next run in 300000 ms, deltaToTransmit is 700000, which is at least the
				// interval, so the transmit is forced.
				final long deltaToTransmit = nextScheduledDelta
						+ deltaToWrite;

				final boolean transmitAllowed = TransmitSettings
						.canTransmitBackground();

				final boolean forceTransmit;

				// Without background transmit permission the packaging is never forced, whatever
				// the elapsed time.
				if (transmitAllowed) {
					forceTransmit = deltaToTransmit >= interval;
				} else {
					forceTransmit = false;
				}

				logMsg(3,
						"onReceive() - AGENT_BACKGROUND_WORK_COMPLETE...force transmit? "
								+ forceTransmit,
						"Next scheduled delta: " + nextScheduledDelta
								+ ", delta to last: " + deltaToWrite
								+ ", max time between: " + interval);
				sampleServices.packageSamples(forceTransmit, true);

				requestUpload(context, false);

				if (!AppModeSwitcher
						.isInForeground()) {
					logMsg(3, "Client not in foreground - release content observers");
					sampleServices.stopSampleObservers(true);
				}
			} else if (action
					.equals("com.rootwireless.samples.PACKAGING_COMPLETE")) {
				boolean forceUpload = intent.getBooleanExtra(
						"com.rootwireless.intent.extra.SAMPLES_FORCE_TRANSMIT",
						false);
				logMsg(1, "onReceive() - SAMPLES_PACKAGING_COMPLETE...force transmit? "
						+ forceUpload);
				requestUpload(context, forceUpload);
			} else if (action
					.equals("com.rootwireless.test.TEST_SESSION_COMPLETE")) {
				logMsg(1, "onReceive() - TEST_SESSION_COMPLETE");
				final SamplePackager sampleServices = SamplePackager.getInstance(context);
				// A finished test session always packages with a forced transmit, with no
				// permission check here.
				sampleServices.packageSamples(true, true);
			}
		}
	}

	private static void requestUpload(final Context ctx,
			final boolean forceUpload) {
		// The three permission and state values read here feed only the log line. The upload
		// decision rests on forceUpload and a fresh isInitialized call.
		final boolean onForegroundActivity = RootApplication
				.getInstance().isInitialized();

		final boolean networkPermission = TransmitSettings.canTransmitNow();

		final boolean backgroundPermission = TransmitSettings
				.canTransmitBackground();

		logMsg(1, "requestUploadPackages() - forceUpload? " + forceUpload
				+ ", in network-sensitive activity? " + onForegroundActivity
				+ ", general tx permission? " + networkPermission
				+ ", background tx permission? " + backgroundPermission);

		// Example: an unforced request while RootApplication is initialized does nothing. A forced
		// request, or any request while it is not initialized, starts transmission and releases
		// work.
		if (forceUpload || !RootApplication.getInstance().isInitialized()) {
			TransmitControl.startAndOptionallyDelayStop(ctx, false,
					false);
			TransmitControl.releaseWorkIfEligible(forceUpload);
		}
	}

	private static void logMsg(final int level, final String... msg) {
		// A level is logged when it shares a bit with the mask, for example level 3 against mask
		// 1, and each string is written as its own debug line.
		if ((level & LOG_LEVEL_MASK) > 0) {
			for (String m : msg) {
				Log.d(TAG, m);
			}
		}
	}
}
