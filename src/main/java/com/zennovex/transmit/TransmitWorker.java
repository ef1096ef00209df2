package com.zennovex.transmit;

import android.content.Context;

import com.zennovex.cm.data.ndp.samples.SamplePackager;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import java.util.concurrent.Semaphore;

import unnamed.UploadStatus;

public class TransmitWorker implements Runnable {

	private static final String            workerTag    = "e";
	private Context                        context;
	private Semaphore                      alarmSemaphore;
	private Semaphore                      workSemaphore;
	private Semaphore                      timeoutSemaphore;
	
	// allows threads to notify each other when they are in an idle state
	private Semaphore                      idleSemaphore;
	
	/** Convenience prefix for upload service API wrapper.  */
	private TransmitService uploadService;
	
	public TransmitWorker( 
			final Context   context, 
			final Semaphore alarmSemaphore, final Semaphore timeoutSemaphore, final Semaphore workSemaphore ) {

		this.context          = context;
		this.alarmSemaphore   = alarmSemaphore;
		this.timeoutSemaphore = timeoutSemaphore;
		this.workSemaphore    = workSemaphore;
		
		// this semaphore allows control interfaces to be informed when the worker is in an idle state
		idleSemaphore = TransmitControl.getIdleSemaphore();
		
		// get convenience references for encapsulated classes
		this.uploadService = TransmitService.getInstance();
	}
	
	private class TransmitResult {
		UploadStatus uploadStatus;
		boolean      stopRequested    = false;
		boolean      timeoutRequested = false;
		public TransmitResult() {
			this.uploadStatus = new UploadStatus();
			this.uploadStatus.sampleCount = -1;
		}
	}
	
	private TransmitResult runUploadCycle() {

		final TransmitResult outcome = new TransmitResult();
		
		boolean uploadAllowed = isUploadAllowed();
		boolean doWork = false;

		try {
			
			doWork = idleSemaphore.availablePermits() < 1;
			
			if (doWork) {
				
				// set the semaphore so consumers know that work is begun
				idleSemaphore.release();

				while (uploadAllowed == true &&
						outcome.uploadStatus.sampleCount != 0 &&
						uploadService.isUploadClientConnected()) {

					try {
						outcome.stopRequested = TransmitControl.hasPermits(workSemaphore);
						outcome.timeoutRequested = TransmitControl.hasPermits(timeoutSemaphore);

						if ( outcome.stopRequested || outcome.timeoutRequested )
							break;

						outcome.uploadStatus = uploadService.getUploadStatus();
					}
					catch (Throwable e) {
						e.printStackTrace();
					}

					uploadAllowed = isUploadAllowed();

					// continue only after a success (1) or when nothing was uploaded (16)
					uploadAllowed = uploadAllowed
							&& (outcome.uploadStatus.statusCode == 1
							|| outcome.uploadStatus.statusCode == 16);
				}

			}
		} finally {
			
			if (doWork) {
				// clear signal release
				idleSemaphore.drainPermits();
			}
			
			// notify service to trigger cleanup
			uploadService.closeUploadClient();
		}
		
		return outcome;
	}
	
	private boolean isUploadAllowed() {
		TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(context);
		boolean allowed = TransmitSettings.canTransmitForeground(context)
				&& ((telephonyInfo.isDataConnected() && telephonyInfo.isMobile()) || telephonyInfo.isWifiConnected());
		return allowed;
	}

	@Override
	public void run() {
		
		Thread.currentThread().setName(workerTag);

		// loop until the work semaphore signals a stop
		boolean run = true;
		workLoop:
		while (run == true && !TransmitControl.hasPermits(workSemaphore)) {
			try {
				// wait for the alarm semaphore before working
				alarmSemaphore.acquire();
				alarmSemaphore.drainPermits();
				timeoutSemaphore.drainPermits();

				// double check for a stop request
				if (!TransmitControl.hasPermits(workSemaphore)) {
					
					TransmitResult outcome = new TransmitResult();

					SamplePackager store = SamplePackager.getInstance(context);

					int       reattemptIndex  = 0;
					boolean   isTimedout	  = false;

					uploadLoop:
					while (true) {
						// Initiate upload
						if (store.getSampleCount() > 0) {
							outcome = runUploadCycle();
							isTimedout = outcome.timeoutRequested;
						}

						// process a client request to stop
						if (outcome.stopRequested || TransmitControl.hasPermits(workSemaphore))
							break;

						if (!isTimedout) {
							isTimedout = TransmitControl.hasPermits(timeoutSemaphore);
							if (!isTimedout) {
								// back off and retry only after an upload that timed out (12)
								int     backoffDelaySec;
								boolean retry;
								if (store.getSampleCount() > 0 && outcome.uploadStatus.statusCode == 12) {
									backoffDelaySec = reattemptIndex + 1;
									retry = true;
								}
								else {
									retry = false;
									backoffDelaySec = 0;
								}
								isTimedout = !retry;

								if (retry) {
									final int MAX_REATTEMPTS    = 10;
									final int SLEEP_INTERVAL_MS = 500;

									reattemptIndex++;
									final long START = System.currentTimeMillis();

									do {
										if (TransmitControl.hasPermits(workSemaphore))
											break uploadLoop;

										// give up waiting on a timeout request or too many attempts
										isTimedout = TransmitControl.hasPermits(timeoutSemaphore)
												|| reattemptIndex > MAX_REATTEMPTS;
										if (isTimedout)
											break;

										Thread.sleep(SLEEP_INTERVAL_MS);
									} while (System.currentTimeMillis() - START < backoffDelaySec * 1000L);
								}
							}
						}

						if (!isTimedout && !TransmitControl.hasPermits(timeoutSemaphore))
							continue;

						// go back to waiting for the alarm
						alarmSemaphore.drainPermits();
						Thread.yield();
						continue workLoop;
					}
				}
			} catch (InterruptedException e) {
				// Peremptory termination
			}
			run = false;
		}
		
		idleSemaphore.drainPermits();
	}
}
