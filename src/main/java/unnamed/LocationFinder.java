/*
 * Requests GPS updates and reports a location to a LocationCallback by one of two paths. start
 * checks the coarse-location permission and that the GPS provider is enabled, registers a fresh
 * listener and records the request time. It then either schedules a TimeoutTask on a Timer or,
 * when waitForFix is set, runs a LocationPoller on its own thread. Both paths read the provider's
 * last known location and call onLocation. Zero coordinates with accuracy -1 and fixFound false
 * mean no location was available.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.zennovex.application.RootApplication;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

/**
 * Obtains a location fix from the GPS provider
 */
public class LocationFinder
{
    // members

    private LocationManager locationManager;
    /**
     * Assigned in start only after the permission check passes, so a failed check leaves any
     * earlier callback in place.
     */
    LocationCallback callback;

    /**
     * stop does not touch this thread; the poller ends through its poll count, a fix, an interrupt
     * or the cancel signal.
     */
    private Thread fixThread;

    private LocationListener locationListener;
    /**
     * When true, stop leaves both the listener and the timer running.
     */
    private boolean retainOnStop;

    boolean waitForFix;
    private boolean continuous;
    /**
     * Cleared by a missing permission, a disabled or failing provider check, or a
     * SecurityException from the update request. The poller and timeout task read it again when
     * they run.
     */
    private boolean gpsAvailable;
    /**
     * Only polled, never acquired: any available permit makes the poller stop and report no fix.
     */
    private Semaphore cancelSignal;

    Timer timer;
    /**
     * Set to the update request time in start. TimeoutTask subtracts it from the current time,
     * while the poller overwrites it with the elapsed value just before reporting.
     */
    long startTime;

    Handler looperHandler = null;

    private void initListener()
    {
        locationListener = new GpsLocationListener(this);
    }

    /**
     * Starts the location fixing process
     *
     * @param context The context
     * @param callback The location callback
     * @param continuous Is continuous polling?
     * @param minTimeInterval The minimum time interval (ms) for location updates
     * @param retainOnStop Keeps polling after stop?
     * @param timeoutInterval The timeout interval (ms)
     * @param waitForFix Wait for a GPS fix?
     * @param timeOfLastFix Time of last fix
     * @param cancelSignal The cancel location signal semaphore
     * @return Was able to initiate fixing?
     */
    public boolean start(
        Context context,
        LocationCallback callback,
        boolean continuous,
        int minTimeInterval,
        boolean retainOnStop,
        long timeoutInterval,
        boolean waitForFix,
        long timeOfLastFix,
        Semaphore cancelSignal)
    {
        // Checks permission against the application context from RootApplication, not the passed
        // context. Without it, nothing is stored or requested.
        gpsAvailable = PermissionUtils.hasPermission(RootApplication.getInstance()
            .getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION");

        if (gpsAvailable)
        {
            this.callback = callback;

            // Get system location services
            if (locationManager == null)
                locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

            // Get the location provider (GPS)
            try
            {
                // Any failure of the provider query counts as GPS unavailable rather than
                // propagating.
                gpsAvailable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            catch (Exception e)
            {
                gpsAvailable = false;
            }
        }

        // initiate a fix selection
        if (gpsAvailable)
        {
            // Create a handler for detaching the GPS listener
            looperHandler = new Handler();
            this.cancelSignal = cancelSignal;
            this.waitForFix = waitForFix;
            this.continuous = continuous;
            this.retainOnStop = retainOnStop;

            // remove any existing updates (just in case)
            if (locationListener != null)
                locationManager.removeUpdates(locationListener);

            // create a fresh listener
            initListener();

            // A distance filter of 0 limits updates only by minTimeInterval. A SecurityException
            // here means no timer or poller starts and start returns false.
            try
            {
                // Request location updates
                locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    minTimeInterval,
                    0f,
                    locationListener);

                // The request time: a poller report passes the milliseconds since then to callbacks
                // as elapsedTime.
                startTime = SystemClock.elapsedRealtime();
            }
            catch (SecurityException e)
            {
                gpsAvailable = false;
            }
        }

        if (gpsAvailable)
        {
            // On the timer path, continuous mode fires TimeoutTask every second starting one
            // second after the request; otherwise it fires once after timeoutInterval ms.
            if (!this.waitForFix)
            {
                if (timer != null)
                    timer.cancel();
                timer = new Timer();

                if (this.continuous)
                    timer.scheduleAtFixedRate(new TimeoutTask(), 1000L, 1000L);
                else
                    timer.schedule(new TimeoutTask(), timeoutInterval);
            }
            else
            {
                // Poll every 500 ms until the timeout interval has elapsed.
                long pollIntervalMs = 500L;
                // The poll count is timeoutInterval / 500, truncated. 10000 ms gives 20 polls;
                // anything under 500 ms gives 0, so the poller goes straight to its
                // last-known-location fallback.
                LocationPoller poller = new LocationPoller(pollIntervalMs, (int)(timeoutInterval / pollIntervalMs), timeOfLastFix);

                fixThread = new Thread(poller, "GetNewLocation");
                fixThread.start();
            }
        }

        return gpsAvailable;
    }

    public void stop()
    {
        // Unless updates are retained, detach the listener and cancel the timer.
        if (!retainOnStop)
        {
            if (locationListener != null)
                locationManager.removeUpdates(locationListener);

            if (timer != null)
            {
                timer.cancel();
                timer.purge();
            }
        }
    }

    /**
     * fixFound is true only when the poller saw a new fix. elapsedTime is milliseconds since the
     * update request. satellites is 0 when the location's extras lack a satellites entry.
     */
    public abstract static class LocationCallback
    {
        public abstract void onLocation(
            double latitude, double longitude, long timestamp, float accuracy,
            float speed, double altitude, int satellites, long elapsedTime, boolean fixFound);
    }

    /**
     * Checks the provider's last known location every pollIntervalMs, up to pollCount times, and
     * reports the first one that counts as new. If none does, it falls back to whatever last known
     * location exists.
     */
    public class LocationPoller implements Runnable
    {
        private final String tag = LocationPoller.class.getSimpleName();
        private int remainingPolls;
        private long pollIntervalMs;
        private boolean done;
        /**
         * Time of the previous fix; -1 makes any non-null location count as new, even one with
         * time 0.
         */
        private long lastFixTime;

        public LocationPoller(long pollIntervalMs, int pollCount, long lastFixTime)
        {
            this.pollIntervalMs = pollIntervalMs;
            remainingPolls = pollCount;
            this.lastFixTime = lastFixTime;
        }

        @Override
        public void run()
        {
            if (gpsAvailable)
            {
                while (remainingPolls > 0 && !done)
                {
                    Location l;

                    try
                    {
                        l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                    catch (SecurityException ex)
                    {
                        break;
                    }

                    // A location counts as new when its time is non-zero and differs from
                    // lastFixTime, or when lastFixTime is -1. For example, with lastFixTime 5000,
                    // a cached location stamped 5000 is skipped and polling continues.
                    if ((l != null) && (((l.getTime() != 0) && (l.getTime() != lastFixTime))
                        || (lastFixTime == -1)))
                    {
                        // Save satellites
                        Bundle b = l.getExtras();
                        int satellites = 0;

                        if ((b != null) && b.containsKey("satellites"))
                            satellites = b.getInt("satellites");

                        // From here on, startTime holds elapsed milliseconds, not the request
                        // time.
                        startTime = SystemClock.elapsedRealtime() - startTime;

                        if (locationListener != null)
                            locationManager.removeUpdates(locationListener);

                        callback.onLocation(l.getLatitude(), l.getLongitude(), l.getTime(),
                            l.getAccuracy(), l.getSpeed(), l.getAltitude(), satellites,
                            startTime, true);

                        done = true;
                        return;
                    }
                    else
                    {
                        try
                        {
                            Thread.sleep(pollIntervalMs);
                        }
                        catch (InterruptedException e)
                        {
                            // An interrupt ends polling early and goes to the fallback read.
                            break;
                        }

                        // The cancel check runs only after each sleep, so the first poll always
                        // happens. A cancelled run reports no fix and skips the fallback read.
                        remainingPolls--;

                        // check if canceled
                        if (cancelSignal != null && cancelSignal.availablePermits() > 0)
                        {
                            startTime = SystemClock.elapsedRealtime() - startTime;

                            // canceled: report that no fix was found
                            callback.onLocation(0.0, 0.0, 0, -1.0f, 0.0f, 0.0, 0,
                                startTime, false);
                            return;
                        }
                    }
                }

                // If we didn't get a fix, try to get the last known location
                Location fallbackLocation = null;
                try
                {
                    // Reached when polls run out, after an interrupt, or after a
                    // SecurityException. The location is reported without the newness test and
                    // with fixFound false.
                    fallbackLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                catch (SecurityException ex)
                {
                    fallbackLocation = null;
                }

                if (fallbackLocation != null)
                {
                    Bundle b = fallbackLocation.getExtras();
                    int satelliteCount = 0;

                    if ((b != null) && b.containsKey("satellites"))
                        satelliteCount = b.getInt("satellites");

                    startTime = SystemClock.elapsedRealtime() - startTime;

                    callback.onLocation(fallbackLocation.getLatitude(), fallbackLocation.getLongitude(),
                        fallbackLocation.getTime(), fallbackLocation.getAccuracy(),
                        fallbackLocation.getSpeed(), fallbackLocation.getAltitude(),
                        satelliteCount, startTime, false);
                    return;
                }
            }

            // No location available: report that no fix was found
            startTime = SystemClock.elapsedRealtime() - startTime;
            callback.onLocation(0.0, 0.0, 0, -1.0f, 0.0f, 0.0, 0, startTime, false);
        }
    }

    /**
     * Runs on the Timer thread. It quits the Looper bound by the Handler made in start, then
     * reports the last known location with fixFound false: once, or every second in continuous
     * mode.
     */
    class TimeoutTask extends TimerTask
    {
        @Override
        public void run()
        {
            // Continuous mode keeps the listener registered across ticks; the one-shot timeout
            // detaches it.
            if ((!continuous) && (locationListener != null))
                locationManager.removeUpdates(locationListener);

            long elapsedTime = SystemClock.elapsedRealtime() - startTime;

            try
            {
                // Any RuntimeException from clearing messages or quitting the Looper is swallowed,
                // so the report below still runs.
                looperHandler.removeMessages(0);
                looperHandler.getLooper().quit();
            }
            catch (RuntimeException ex)
            {
                // ignore
            }

            // Report the last known location, if any.
            Location l = null;
            int satellites;

            if (gpsAvailable)
            {
                try
                {
                    l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                catch (SecurityException ex)
                {
                    l = null;
                }

                if (l != null)
                {
                    // Save satellites
                    Bundle b = l.getExtras();
                    satellites = 0;

                    if ((b != null) && b.containsKey("satellites"))
                        satellites = b.getInt("satellites");

                    callback.onLocation(l.getLatitude(), l.getLongitude(), l.getTime(), l.getAccuracy(),
                        l.getSpeed(), l.getAltitude(), satellites, elapsedTime, false);
                    return;
                }
                else
                {
                    callback.onLocation(0.0, 0.0, 0, -1.0f, 0.0f, 0.0, 0, elapsedTime, false);
                    return;
                }
            }
            callback.onLocation(0.0, 0.0, 0, -1.0f, 0.0f, 0.0, 0, elapsedTime, false);
        }
    }
}
