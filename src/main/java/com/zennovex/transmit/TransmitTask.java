package com.zennovex.transmit;

import android.content.Context;
import android.content.Intent;

import com.zennovex.application.RootApplication;
import com.zennovex.cm.data.ndp.samples.SamplePackager;

import java.util.concurrent.Semaphore;

/**
 * Runnable that watches the transmit state and broadcasts the pending and transmit
 * status of the packaged samples until the transmit timeout is signalled or the
 * thread is interrupted.
 */
public class TransmitTask implements Runnable {
    /**
     * Name given to the thread running this task.
     */
    private static final String THREAD_NAME = "f";

    /**
     * Indicates whether the background service should always post
     * transmit status to the notification bar.
     */
    private static volatile boolean postNotification = false;

    /**
     * The sample packager used for the upload statistics.
     */
    private SamplePackager sampleStore;

    /**
     * The context.
     */
    private Context context;

    /**
     * Creates a new transmit task using a context. When the context is null, the
     * application context is used.
     *
     * @param context the context
     */
    public TransmitTask(Context context) {
        // The application context is kept instead of the caller's context, so this task never
        // holds a reference to a shorter-lived context such as an activity.
        if (context != null)
            this.context = context.getApplicationContext();
        else
            this.context = RootApplication.getInstance().getApplicationContext();
        sampleStore = SamplePackager.getInstance(this.context);
    }

    /**
     * Toggles whether we should inform the user of transmit events.
     */
    public static void setPostNotification(boolean post) {
        // The field is volatile, so a value set on another thread reaches the running loop on its
        // next broadcast. run() resets it to false when it starts, so a value set before the task
        // starts is lost.
        postNotification = post;
    }

    /**
     * Checks if the transmitter is currently transmitting, which is the case while the
     * idle semaphore has permits available.
     */
    public static boolean isTransmitting() {
        // This only reads the permit count. No permit is acquired or released.
        return TransmitControl.getIdleSemaphore().availablePermits() > 0;
    }

    /**
     * Broadcasts the transmit status.
     *
     * @param sending whether a transmit is in progress
     * @param transmit whether a notification should be posted
     */
    private void broadcastTransmit(boolean sending, boolean transmit) {
        Intent intent = new Intent("com.rootwireless.noti.SAMPLES_TRANSMIT");
        intent.putExtra("post_notification", transmit);
        intent.putExtra("transmitting", sending);
        sendBroadcastWithStats(intent);
    }

    /**
     * Sets the broadcast state for samples that are yet to be transmitted.
     */
    private void notifyPending() {
        Intent intent = new Intent("com.rootwireless.noti.SAMPLES_PENDING");
        sendBroadcastWithStats(intent);
    }

    /**
     * Utility to augment a provided intent with current stats and send it via broadcast.
     *
     * @param intent intent to augment with extra stats.
     */
    private void sendBroadcastWithStats(Intent intent) {
        // Get statistics from the packager so we know how much data is pending,
        // then send out the intent to whatever is listening now.
        final SamplePackager.PendingPackagesInfo info = sampleStore.getPendingPackagesInfo(false);
        // When the packager returns no info, zeros are broadcast, so receivers always get all
        // three extras.
        int packageCount = 0;
        int sampleCount = 0;
        long packageSize = 0;

        if (info != null) {
            packageCount = info.getReadyPackageCount();
            sampleCount = info.getSampleCount();
            packageSize = info.getPackagedBytes();
        }

        intent.putExtra("upload_packages", packageCount);
        intent.putExtra("upload_samples", sampleCount);
        intent.putExtra("upload_bytes", packageSize);
        context.sendBroadcast(intent);
    }

    /**
     * Runs the thread.
     */
    @Override
    public void run() {
        // Provide the thread with a helpful name
        Thread.currentThread().setName(THREAD_NAME);

        // Aliases
        final Semaphore idleSemaphore = TransmitControl.getIdleSemaphore();
        final Semaphore timeoutSemaphore = TransmitControl.getTimeoutSemaphore();
        final SamplePackager packager = SamplePackager.getInstance(context);

        // Reset post notification state
        postNotification = false;

        // Keep going until the timeout semaphore has permits or the thread is interrupted.
        boolean alreadyBroadcastingTransmit = false;
        // -1 never equals a real count, so the first one-second pass without permits always sends
        // a pending broadcast.
        int lastKnownSampleCount = -1;

        try {
            while (!TransmitControl.hasPermits(timeoutSemaphore)) {
                // Wait up to one second while the idle semaphore has no permits
                boolean samplesFound = false;
                long timeStart = System.currentTimeMillis();
                // Polls every 100 ms. The loop exits with samplesFound false as soon as idle
                // permits appear. It exits with samplesFound true after about one second (ten
                // sleeps) with no permits.
                while (!samplesFound && idleSemaphore.availablePermits() <= 0) {
                    Thread.sleep(100);
                    if (System.currentTimeMillis() - timeStart < 1000) {
                        continue;
                    }
                    samplesFound = true;
                }

                if (samplesFound) {
                    final int sampleCount = packager.getSampleCount();
                    // A changed count clears the once-only flag, so the not-transmitting state can
                    // be broadcast again later.
                    if (sampleCount != lastKnownSampleCount) {
                        // New samples!
                        alreadyBroadcastingTransmit = false;
                        lastKnownSampleCount = sampleCount;
                        notifyPending();
                    } else if (idleSemaphore.availablePermits() <= 0 && !alreadyBroadcastingTransmit) {
                        // Do not constantly re-broadcast this state.
                        alreadyBroadcastingTransmit = true;
                        // Sent at most once per unchanged sample count. A count change or a
                        // transmit phase re-arms it.
                        broadcastTransmit(false, false);
                    }
                } else {
                    // Permits are available: broadcast the transmitting state on a timed loop
                    // until they are gone or the timeout is signalled.
                    while (idleSemaphore.availablePermits() > 0 && !TransmitControl.hasPermits(timeoutSemaphore)) {
                        // Repeats every 500 ms while permits remain. postNotification is read on
                        // every pass, so a change applies on the next broadcast.
                        broadcastTransmit(true, postNotification);
                        alreadyBroadcastingTransmit = false;
                        Thread.sleep(500);
                    }
                    // Closes each transmit phase with a broadcast that asks for a notification.
                    broadcastTransmit(false, true);
                    alreadyBroadcastingTransmit = false;
                }
            }
        } catch (InterruptedException e) {
            // Interrupted: stop and report the end of transmit below
        } finally {
            // Always broadcast the end of transmit
            broadcastTransmit(false, true);
        }
    }
}
