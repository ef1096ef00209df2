package unnamed;

import android.os.SystemClock;

import java.util.concurrent.Semaphore;

/**
 * Blocks the calling thread for a target duration in 50ms or 100ms increments.  It also keeps a
 *  class level peak rate that can be read after the call.
 *
 */
public class Throttle {

    /**
     * Internal value for the peak rate.
     */
    private static int peakRate;

    /**
     * Internal running count used to compute the rate.
     */
    private static long transferredBytes;

    /**
     * Same as {@link #waitThrottledFully} with {@code waitForFullInterval} set to false.
     *
     * @param endTime Elapsed realtime the interval is measured from.
     * @param intervalEndNs Length of the interval in milliseconds.
     * @param bytesTransferred Starting count for the rate.
     * @param byteEndNs Divisor for the rate; no rate is computed unless it is positive.
     * @param peakDownloadRate Starting value of the peak rate.
     * @param throttleSemaphore Semaphore whose available permit cancels the wait; may be null.
     * @return The elapsed realtime when the throttle call was completed.
     * @throws InterruptedException If the wait was cancelled or the thread was interrupted.
     * @see Throttle#getPeakRate()
     */
    public static long waitThrottled(
            long endTime,
            long intervalEndNs,
            long bytesTransferred,
            long byteEndNs,
            int peakDownloadRate,
            Semaphore throttleSemaphore)
            throws InterruptedException {
        return waitThrottledFully(endTime, intervalEndNs, bytesTransferred, byteEndNs, peakDownloadRate, throttleSemaphore, false);
    }

    /**
     * Blocks for whatever is left of the interval, in 50ms steps for intervals up to 5 seconds
     *  and 100ms steps otherwise, unless the semaphore has a permit available.
     *
     * @param endTime Elapsed realtime the interval is measured from.
     * @param intervalEndNs Length of the interval in milliseconds.
     * @param bytesTransferred Starting count for the rate.
     * @param byteEndNs Divisor for the rate; no rate is computed unless it is positive.
     * @param peakDownloadRate Starting value of the peak rate.
     * @param throttleSemaphore Semaphore whose available permit cancels the wait; may be null.
     * @param waitForFullInterval Not used.
     * @return The elapsed realtime when the throttle call was completed.
     * @throws InterruptedException If the wait was cancelled or the thread was interrupted.
     * @see Throttle#getPeakRate()
     */
    public static long waitThrottledFully(
            long endTime,
            long intervalEndNs,
            long bytesTransferred,
            long byteEndNs,
            int peakDownloadRate,
            Semaphore throttleSemaphore,
            boolean waitForFullInterval)
            throws InterruptedException {


        // Milliseconds elapsed since endTime.
        long curTime = SystemClock.elapsedRealtime() - endTime;
        long sleepTime = 100;

        // Reset the call tracking values
        peakRate = peakDownloadRate;
        transferredBytes = bytesTransferred;

        // Intervals up to 5000 ms step in 50 ms; longer intervals step in 100 ms.
        if (intervalEndNs <= 5000L) {
            sleepTime = 50;
        }
        if (byteEndNs > 0) {
            // Rate is count / byteEndNs * 1000, truncated: 5000 over 2000 gives 2500.
            int currentRate = (int) (((float) transferredBytes / byteEndNs) * 1000.0);
            if (currentRate > peakRate) {
                peakRate = currentRate;
            }
        }

        // Sleep for the rest of the interval
        if (curTime < intervalEndNs) {
            long sleepRemaining = intervalEndNs - curTime;
            // The wait can overshoot by less than one step. 120 ms left at 50 ms steps sleeps 150
            // ms.
            while (sleepRemaining > 0) {
                // The permit is only checked, never acquired, and a cancel is seen within one
                // step.
                if (throttleSemaphore != null && (throttleSemaphore.availablePermits() > 0)) {
                    // Cancel the wait once the semaphore has a permit available.
                    throw new InterruptedException();
                }
                Thread.sleep(sleepTime);
                sleepRemaining -= sleepTime;

                // The count grows by the step length on every pass.
                transferredBytes += sleepTime;

                if (byteEndNs > 0) {
                    int currentRate = (int) (((float) transferredBytes / byteEndNs) * 1000.0);
                    if (currentRate > peakRate) {
                        peakRate = currentRate;
                    }
                }
            }
        }
        // Returns the clock after the wait, not endTime plus the interval.
        return SystemClock.elapsedRealtime();
    }

    /**
     * Returns the peak rate recorded by the last throttle call.
     *
     * @see Throttle#waitThrottled(long, long, long, long, int, java.util.concurrent.Semaphore)
     * @see Throttle#waitThrottledFully(long, long, long, long, int, java.util.concurrent.Semaphore, boolean)
     *
     * @return The integer value of peakRate.
     */
    public static int getPeakRate() {
        return peakRate;
    }

}
