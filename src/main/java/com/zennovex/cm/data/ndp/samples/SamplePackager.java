/*
 * Coordinates when packaging runs and serves the stored packages to an uploader, as a process-wide
 * singleton. Requests come from the content observer, requestPackaging or packageSamples;
 * packageJsonSamples starts a packaging thread only when the request is forced or enough sequence
 * rows or enough idle time exist. The packing flag and the packagingThread field keep a single
 * PackagingTask running at a time, and a request that arrives while one is running starts a waiter
 * thread instead. The broadcast and force flags gather requests while a run is in progress.
 * onPackagingComplete clears them, records the time in shared preferences and may send a
 * completion broadcast. The read methods query the package table for the oldest ready package and
 * for size totals.
 */
package com.zennovex.cm.data.ndp.samples;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zennovex.application.RootApplication;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.clientmetrics.app.config.SettingsStore;
import com.zennovex.data.provider.ProviderEvents;
import com.zennovex.data.provider.SampleStore2;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.entity.ByteArrayEntity;

import unnamed.GzipUtils;
import unnamed.IdColumns;
import unnamed.JsonDatabaseHelper;
import unnamed.PackageInfo2;
import unnamed.PackageSampleColumns;

/**
 * The {@code SamplePackager} decides when raw sample records are packaged for upload
 * and gives access to the stored JSON packages.
 * <p/>
 * Packaging is started by the {@link SampleObserver} or on request. It runs in a
 * {@link PackagingTask}, which lets the {@link SampleBatcher} bundle the records as JSON.
 * <p/>
 * Packaging requirements are met when either enough samples exist or the
 * inactivity time since the last packaging has passed.
 *
 * @see SampleBatcher
 * @see JsonDatabaseHelper
 */

public class SamplePackager {

    private static final String TAG = "d";
    /**
     * Evaluates to the simple class name of PackagingTask, which the worker thread takes as its
     * name.
     */
    private static final String THREAD_NAME = PackagingTask.class.getSimpleName();
    /**
     * Shared-preference key holding the time in milliseconds of the last run that packaged at
     * least one sample.
     */
    private static final String PREF_LAST_PACKAGE = "last_package_time";
    /**
     * Singleton reference.
     */
    private static volatile SamplePackager sharedInstance;

    private static final Object LOCK = new Object();

    private SampleBatcher batcher;

    private SampleObserver observer;
    private Context context;
    /**
     * Set when a request asked for a completion broadcast; read and cleared by
     * onPackagingComplete.
     */
    private AtomicBoolean broadcastPending;
    private AtomicBoolean forceUploadPending;
    /**
     * True from the moment a packaging thread is started until onPackagingComplete; used to allow
     * only one start.
     */
    private AtomicBoolean packing;
    /**
     * True while a waiter thread is joining the packaging thread, so at most one waiter exists at
     * a time.
     */
    private AtomicBoolean waiting;

    private Thread packagingThread;
    private Thread waiterThread;

    /**
     * Guards against registering the same observer twice.
     */
    private AtomicBoolean observerRegistered;
    /**
     * Minimum time in milliseconds between packaging runs before idle time alone triggers a run.
     */
    private int inactivityTimeoutMs;
    /**
     * Number of sequence rows that triggers packaging without waiting for the inactivity timeout.
     */
    private int minSampleCount;

    private TrackingSampleQuery sampleSelector;

    /**
     * A null context falls back to the application instance; both limits are read once here, so
     * later configuration changes do not apply.
     */
    private SamplePackager(Context contextIn) {

        context = (contextIn != null)
                ? contextIn.getApplicationContext()
                : RootApplication.getInstance().getApplicationContext();

        sampleSelector = TrackingSampleQuery.getInstance(context);

        batcher = new SampleBatcher(context);

        packing = new AtomicBoolean();
        waiting = new AtomicBoolean();
        observerRegistered = new AtomicBoolean(false);
        observer = new SampleObserver(ProviderEvents.getContentUri());

        SettingsStore config = SettingsStore.getInstance(context);

        inactivityTimeoutMs = config.getPackagingInactivity();
        minSampleCount = config.getPayloadMin();

        broadcastPending = new AtomicBoolean(false);
        forceUploadPending = new AtomicBoolean(false);
    }

    /**
     * True when no packaging time has ever been saved, or when the timeout has elapsed since the
     * last one.
     */
    private boolean isInactivityTriggered() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long lastPackageTime = preferences.getLong(PREF_LAST_PACKAGE, 0);

        boolean inactivityTriggered = true;
        // A stored 0 or a missing key counts as never packaged, so the trigger fires.
        if (lastPackageTime > 0) {
            long currentTime = System.currentTimeMillis();
            long timeSinceLastPackage = currentTime - lastPackageTime;

            logAtLevel(Log.DEBUG, 3, "isPackagingInactivityTriggered() - lastPackaged ["
                    + lastPackageTime + "]: time between [" + timeSinceLastPackage + "], "
                    + "max time trigger: " + inactivityTimeoutMs);

            // Triggered once the inactivity time has passed since the last packaging.
            inactivityTriggered = (timeSinceLastPackage >= inactivityTimeoutMs);
        }
        return inactivityTriggered;
    }

    private boolean packagingRequirementsMet() {

        SampleStore2 sampleStore = SampleStore2.getInstance(context);

        // Counts the sequence rows waiting to be packaged, not the samples inside them.
        final int packagedSequenceCount = sampleStore.getRowCount();
        logAtLevel(Log.DEBUG, 3, "packagingRequirementsMet() - current Sequence count ["
                + packagedSequenceCount + "],  min count trigger: " + minSampleCount);

        // Short-circuits, so the preference is read only when the row count is below the minimum.
        return (packagedSequenceCount >= minSampleCount) || isInactivityTriggered();

    }

    private void saveCurrentPackagingTime() {

        long currentTime = System.currentTimeMillis();
        logAtLevel(Log.DEBUG, 3, "saveCurrentPackagingTime() - saving time: " + currentTime);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(PREF_LAST_PACKAGE, currentTime);
        // commit writes synchronously, so the new time is in place before the broadcast in
        // onPackagingComplete is sent.
        editor.commit();
    }

    /**
     * Counts package rows, not samples, matching the same clause getJsonPackage and
     * getPendingPackagesInfo use; returns -1 if the query yields no cursor.
     */
    public int getSampleCount() {
        Cursor countCursor = null;
        try {

            countCursor = JsonDatabaseHelper.query(context,
                    PackageSampleColumns.getSchema(), new String[]{
                            IdColumns.ID.toString()
                    },
                    sampleSelector.equalsClause(1),
                    null,
                    null);

            int count = -1;
            if (countCursor != null) {
                count = countCursor.getCount();
            }

            return count;
        } finally {
            if (countCursor != null) {
                countCursor.close();
            }
        }
    }

    /**
     * Registers the sample observer if it is not registered yet.
     *
     * @return True if the observer is registered.
     */
    public boolean startSampleObserver() {
        // compareAndSet makes registration happen once even with concurrent callers.
        if (observerRegistered.compareAndSet(false, true)) {
            ContentResolver contentResolver = context.getContentResolver();
            // With notifyForDescendants set to true, changes under child URIs of the provider
            // events URI also reach the observer.
            contentResolver.registerContentObserver(ProviderEvents.getContentUri(), true, observer);
        }

        logAtLevel(Log.DEBUG, 9, "startSampleObserver() - registered? "
                + observerRegistered.get());

        return observerRegistered.get();
    }

    /**
     * Asks for no completion broadcast; with force false the packaging requirements decide whether
     * anything runs.
     */
    public boolean requestPackaging(boolean force) {
        return packageSamples(force, false);
    }

    /**
     * Stops observing samples.
     *
     * @param observeSamples true if the sample observer should be unregistered.
     */
    public void stopSampleObservers(boolean observeSamples) {

        // With false only the log line runs and the observer stays registered.
        if (observeSamples) {
            // The flag is cleared first so a later startSampleObserver registers the observer
            // again.
            observerRegistered.set(false);

            ContentResolver contentResolver = context.getContentResolver();
            contentResolver.unregisterContentObserver(observer);
        }

        logAtLevel(Log.DEBUG, 3, "stopSampleObservers(" + observeSamples + ") - registered? "
                + observerRegistered.get());
    }

    /**
     * Requests packaging whenever the observed sample data changes.
     */
    public class SampleObserver extends ContentObserver {

        private long lastChangeId;
        private Uri uri;

        public SampleObserver(Uri observedUri) {
            // With no Handler, onChange is called directly on the thread that delivers the
            // notification rather than posted to a looper.
            super(null);

            this.uri = observedUri;
            this.lastChangeId = -1;
        }

        @Override
        public void onChange(boolean selfChange) {
            onChange(selfChange, null);
        }

        /**
         * Each change makes an unforced request whose broadcast flag equals the current
         * requirement check, so a broadcast is asked for only when packaging is due.
         */
        @Override
        public void onChange(boolean selfChange, Uri retrievedUri) {

            // The field is set from the constructor argument, so a null observed URI turns every
            // notification into a no-op.
            if (uri != null) {
                packageSamples(false, packagingRequirementsMet());
            }
        }

        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }
    }

    /**
     * Returns whether a packaging thread is running once the request has been handled.
     */
    private boolean packageJsonSamples(String countryCode, long maxId,
                                       boolean forceTransmit, boolean notifyUploader) {

        logAtLevel(Log.VERBOSE, 3, "packageJsonSamples() - Packaging session flags: "
                        + "currently packing? " + packing.get()
                        + ", broadcast? " + broadcastPending.get()
                        + ", forcing upload? " + forceUploadPending.get(),
                "packageJsonSamples() - Packaging request - "
                        + "pack now? " + forceTransmit
                        + ", request notify? " + notifyUploader);

        // Snapshot taken before any start, so a call that starts the thread itself does not also
        // start a waiter.
        boolean packaging = packing.get();

        if (forceTransmit || packagingRequirementsMet()) {

            // Flags are set even while a run is in progress, so the running task's completion
            // carries this request's broadcast.
            if (notifyUploader) {
                broadcastPending.compareAndSet(false, true);

                if (forceTransmit) {
                    forceUploadPending.compareAndSet(false, true);
                }
            }

            // onPackagingComplete clears this field before clearing packing, so a finished run
            // never blocks a new start.
            if (packagingThread == null) {
                // Only the caller that wins the flag change creates the thread. For example, an
                // idle call with force and notify set marks both flags, starts the thread and
                // returns true.
                if (packing.compareAndSet(false, true)) {

                    // Execute the packaging task.
                    packagingThread = new Thread(new PackagingTask(batcher, countryCode, maxId));
                    packagingThread.start();
                }
            }
        }
        // If packaging was already running, start a waiter that joins the packaging thread.
        if (packaging) {
            // The waiter only joins the running thread and then clears waiting; it does not
            // package anything itself.
            if (waiting.compareAndSet(false, true)) {
                waiterThread = null;
                waiterThread = new Thread(new PackagingWaiter(countryCode, maxId));
                waiterThread.start();
            }
        }

        logAtLevel(Log.VERBOSE, 3, "packageJsonSamples() - Post-request session flags: "
                + "currently packing? " + packing.get()
                + ", broadcast? " + broadcastPending.get()
                + ", forcing upload? " + forceUploadPending.get());

        return packing.get();
    }

    /**
     * Double-checked locking on a volatile field; the context argument matters only on the first
     * call.
     */
    public static SamplePackager getInstance(Context contextIn) {
        if (sharedInstance == null) {
            synchronized (LOCK) {
                if (sharedInstance == null) {
                    sharedInstance = new SamplePackager(contextIn);
                }
            }
        }

        return sharedInstance;
    }


    /**
     * Returns 0 when no run has packaged any samples yet.
     */
    public long getLastPackageTime() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long lastPackageTime = preferences.getLong(PREF_LAST_PACKAGE, 0);
        return lastPackageTime;
    }

    /**
     * Initiates packaging of samples.
     *
     * @param forceTransmit  true if packaging should happen now, false if it should only happen
     *                       when the packaging requirements are met.
     * @param notifyUploader true if a broadcast should be sent once packaging completes.
     * @return true if samples are currently being packaged after operation, false if not packaging.
     */
    public boolean packageSamples(boolean forceTransmit, boolean notifyUploader) {
        final ClientConfig clientConfig = ClientConfig.getInstance();

        // The device UUID is passed as the countryCode argument and ends up in the package's
        // SAMPLED_UUID column; 0 means package up to the newest sequence.
        return packageJsonSamples2(clientConfig.getDeviceUuid(), 0, forceTransmit, notifyUploader);
    }

    public boolean packageJsonSamples2(String countryCode, long maxId,
                                       boolean forceTransmit, boolean notifyUploader) {


        return packageJsonSamples(countryCode, maxId, forceTransmit, notifyUploader);
    }


    /**
     * Each message is logged separately under TAG at the chosen priority; unknown levels fall
     * through to verbose.
     */
    private static void logAtLevel(int androidLogLevel, int flag, String... messages) {

        // No log flag is enabled, so nothing is logged.
        if ((flag & 0) > 0) {

            switch (androidLogLevel) {
                case Log.ERROR:
                    for (String message : messages) {
                        Log.e(TAG, message);
                    }
                    break;
                case Log.WARN:
                    for (String message : messages) {
                        Log.w(TAG, message);
                    }
                    break;
                case Log.INFO:
                    for (String message : messages) {
                        Log.i(TAG, message);
                    }
                    break;
                case Log.DEBUG:
                    for (String message : messages) {
                        Log.d(TAG, message);
                    }
                    break;
                case Log.VERBOSE:
                default:
                    for (String message : messages) {
                        Log.v(TAG, message);
                    }
                    break;
            }
        }
    }

    /**
     * Removes one package row by id; a failed delete is only logged, not reported to the caller.
     */
    public void deleteJsonPackage(long packageId) {

        int recordsDeleted = JsonDatabaseHelper.delete(context,
                PackageSampleColumns.getSchema(),
                IdColumns.ID + " =?",
                new String[]{String.valueOf(packageId)});

        // A result of 0 also covers an id that no longer exists.
        if (recordsDeleted <= 0) {
            Log.e(TAG, "Failed to delete JsonPackage record @ packageId: " + packageId);
        }
    }

    /**
     * Returns the lowest-id matching package, or null when there is none or its blob is null.
     */
    public JsonPackage getJsonPackage() {

        JsonPackage jsonPackage = null;

        Cursor packageCursor = null;
        try {
            packageCursor = JsonDatabaseHelper.query(context,
                    PackageSampleColumns.getSchema(),
                    new String[]{
                            IdColumns.ID.toString(),
                            PackageSampleColumns.SAMPLED_UUID.toString(),
                            PackageSampleColumns.PACKAGE.toString()},
                    sampleSelector.equalsClause(1),
                    null,
                    IdColumns.ID + " ASC LIMIT 1");

            // LIMIT 1 with ascending ids means packages are handed out oldest first.
            if (packageCursor != null && packageCursor.moveToFirst()) {
                int packageIndex = packageCursor.getColumnIndex(PackageSampleColumns.PACKAGE.toString());
                if (!packageCursor.isNull(packageIndex)) {
                    // The SAMPLED_UUID column becomes the session name, and the stored compressed
                    // bytes become the request body.
                    jsonPackage = new JsonPackage(
                            packageCursor.getLong(packageCursor.getColumnIndex(IdColumns.ID.toString())),
                            packageCursor.getString(packageCursor.getColumnIndex(PackageSampleColumns.SAMPLED_UUID.toString())),
                            GzipUtils.createGzipJsonEntity(packageCursor.getBlob(packageIndex)));
                }
            }
        } finally {
            if (packageCursor != null) {
                packageCursor.close();
            }
        }
        logAtLevel(Log.DEBUG, 3, "getJsonPackage() - package id: " +
                (jsonPackage != null ? jsonPackage.getPackageId() : "no package found"));
        return jsonPackage;
    }

    /**
     * Never returns null; when no package is ready, all counts stay 0 and the list stays empty.
     */
    public PendingPackagesInfo getPendingPackagesInfo(boolean includePackageDetails) {

        PendingPackagesInfo packagesInfo = null;

        // A -1 from a missing cursor is treated like no packages.
        int sampleCount = getSampleCount();

        packagesInfo = new PendingPackagesInfo();

        // The ready count is the number of package rows, while sampleCount below is the sum of
        // their samples.
        if (sampleCount > 0) {
            packagesInfo.readyPackageCount = sampleCount;

            Cursor packageCursor = null;
            try {
                packageCursor = JsonDatabaseHelper.query(context,
                        PackageSampleColumns.getSchema(),
                        new String[]{
                                IdColumns.ID.toString(),
                                PackageSampleColumns.PACKAGE_SAMPLE_COUNT.toString(),
                                PackageSampleColumns.PACKAGE_BYTES.toString(),
                                PackageSampleColumns.PACKAGE_BYTES_RAW.toString()
                        },
                        sampleSelector.equalsClause(1),
                        null,
                        IdColumns.ID + " ASC");

                if (packageCursor != null && packageCursor.moveToFirst()) {

                    int idIndex = packageCursor.getColumnIndex(IdColumns.ID.toString());
                    int countIndex = packageCursor.getColumnIndex(PackageSampleColumns.PACKAGE_SAMPLE_COUNT.toString());
                    int bytesIndex = packageCursor.getColumnIndex(PackageSampleColumns.PACKAGE_BYTES.toString());
                    int rawBytesIndex = packageCursor.getColumnIndex(PackageSampleColumns.PACKAGE_BYTES_RAW.toString());

                    long packageId;
                    int packageSampleCount;
                    int packageBytes;
                    int packageRawBytes;

                    int totalSampleCount = 0;
                    long totalPackageBytes = 0;
                    long totalPackageRawBytes = 0;

                    do {
                        // A missing column (index -1) or a NULL value reads as 0 for each field.
                        if (idIndex >= 0 && !packageCursor.isNull(idIndex)) {
                            packageId = packageCursor.getLong(idIndex);
                        } else {
                            packageId = 0;
                        }

                        if (countIndex >= 0 && !packageCursor.isNull(countIndex)) {
                            packageSampleCount = packageCursor.getInt(countIndex);
                        } else {
                            packageSampleCount = 0;
                        }

                        if (bytesIndex >= 0 && !packageCursor.isNull(bytesIndex)) {
                            packageBytes = packageCursor.getInt(bytesIndex);
                        } else {
                            packageBytes = 0;
                        }
                        if (rawBytesIndex >= 0 && !packageCursor.isNull(rawBytesIndex)) {
                            packageRawBytes = packageCursor.getInt(rawBytesIndex);
                        } else {
                            packageRawBytes = 0;
                        }

                        // Rows with a non-positive id are left out of both the details and the
                        // totals.
                        if (packageId > 0) {
                            if (includePackageDetails) {
                                packagesInfo.packages.add(new PackageInfo2(packageId, packageSampleCount, packageBytes, packageRawBytes));
                            }

                            // For example, packages of 10 samples, 300 bytes, 1200 raw and 5
                            // samples, 200 bytes, 800 raw give 15, 500 and 2000.
                            totalSampleCount += packageSampleCount;
                            totalPackageBytes += packageBytes;
                            totalPackageRawBytes += packageRawBytes;
                        }
                    } while (packageCursor.moveToNext());

                    packagesInfo.sampleCount = totalSampleCount;
                    packagesInfo.packagedBytes = totalPackageBytes;
                    packagesInfo.rawBytes = totalPackageRawBytes;
                }
            } finally {
                if (packageCursor != null) {
                    packageCursor.close();
                }
            }
        }

        return packagesInfo;
    }

    /**
     * Totals filled in by getPendingPackagesInfo; the fields are package-private and written
     * directly by the outer class.
     */
    public static class PendingPackagesInfo {

        int readyPackageCount;
        int sampleCount;
        long packagedBytes;
        long rawBytes;
        /**
         * Filled only when details were requested; otherwise it stays empty.
         */
        ArrayList<PackageInfo2> packages;

        /**
         * Initializes the {@link #packages} {@code ArrayList}.
         */
        public PendingPackagesInfo() {
            packages = new ArrayList<>();
        }

        public long getPackagedBytes() {
            return packagedBytes;
        }

        public long getRawBytes() {
            return rawBytes;
        }

        public int getSampleCount() {
            return sampleCount;
        }

        public int getReadyPackageCount() {
            return readyPackageCount;
        }


        /**
         * Lists the ready count, the sample total and the packed bytes, then one line per package
         * detail; raw bytes are not included.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Pending Packages Info: ");

            builder.append("Packages ready for upload: " + readyPackageCount);
            builder.append(", Total packaged samples: " + sampleCount);
            builder.append(", Total packaged bytes: " + packagedBytes);

            if (packages != null) {
                for (PackageInfo2 packageInfo : packages) {
                    builder.append("\n");
                    builder.append(packageInfo);
                }
            }
            return builder.toString();
        }
    }

    /**
     * Inner class, so it can only be created through an outer instance, which getJsonPackage does.
     */
    public class JsonPackage {

        private long packageId;
        private String sessionName;
        private ByteArrayEntity body;

        public JsonPackage(long packageId,
                           String sessionName,
                           ByteArrayEntity body) {

            this.packageId = packageId;
            this.sessionName = sessionName;
            this.body = body;
        }

        public ByteArrayEntity getBody() {
            return body;
        }

        /**
         * Returns 0 when there is no body.
         */
        public long getBodyLength() {
            return (body != null ? body.getContentLength() : 0);
        }

        public String getSessionName() {
            return sessionName;
        }


        public long getPackageId() {
            return packageId;
        }
    }


    /**
     * Runnable implementation for creating session packages.
     */
    private class PackagingTask implements Runnable {

        private SampleBatcher batcher;
        private String countryCode;
        private long maxSequence;

        public PackagingTask(SampleBatcher batcher, String countryCode, long maxSequence) {
            this.batcher = batcher;
            this.countryCode = countryCode;
            this.maxSequence = maxSequence;
        }

        @Override
        public void run() {
            // Renames the worker thread so it can be told apart from other threads.
            Thread.currentThread().setName(THREAD_NAME);

            int packageSize = 0;

            // With no batcher the size stays 0, which clears the flags without saving a time or
            // broadcasting.
            if (batcher != null) {
                packageSize = batcher.packageSamples(countryCode, maxSequence);
            }

            // Runs on the packaging thread after each call of packageSamples, including ones that
            // return 0 or -1.
            onPackagingComplete(packageSize);
        }
    }

    /**
     * Lets a request made during packaging wait for the current run in the background, so the
     * caller is not blocked.
     */
    private class PackagingWaiter implements Runnable {

        private String countryCode;
        private long maxSequence;

        public PackagingWaiter(String countryCode, long maxSequence) {
            this.countryCode = countryCode;
            this.maxSequence = maxSequence;
        }

        @Override
        public void run() {
            // The millisecond suffix gives each waiter thread its own name.
            Thread.currentThread().setName("Waiter" + System.currentTimeMillis());

            // The field can already be null if the run finished between the request and this
            // check; then there is nothing to join.
            if (packagingThread != null) {

                try {

                    packagingThread.join();

                } catch (InterruptedException e) {

                    Log.e("bruiser", "EXCEPTION during waiting on thread");
                }
            }

            // Cleared even after an interrupt, so a later request can start a new waiter.
            waiting.set(false);
        }
    }

    /**
     * The size is the result of SampleBatcher.packageSamples: above 0 means samples were packaged,
     * 0 means none, and -1 means the insert failed.
     */
    private void onPackagingComplete(int packageSize) {

        logAtLevel(Log.VERBOSE, 3, "packagingComplete() - Packaging session flags: "
                + "currently packing? " + packing.get()
                + ", broadcast? " + broadcastPending.get()
                + ", forcing upload? " + forceUploadPending.get());

        // Reading and clearing in one step gives every request a clean state for the next run.
        boolean send = broadcastPending.getAndSet(false);
        boolean forceTransmit = forceUploadPending.getAndSet(false);

        // Cleared before packing is released, so packageJsonSamples sees a null thread as soon as
        // a new start is allowed.
        packagingThread = null;
        packing.set(false);

        // With 0 or -1 the time is not updated, so the inactivity trigger stays due and the next
        // request tries again.
        if (packageSize > 0) {

            saveCurrentPackagingTime();

            // The broadcast goes out only for a run that produced a package and was asked to
            // notify; the extra passes on whether the request was forced.
            if (send) {
                Intent packagingIntent = new Intent();
                packagingIntent.setAction("com.rootwireless.samples.PACKAGING_COMPLETE");
                packagingIntent.putExtra("com.rootwireless.intent.extra.SAMPLES_FORCE_TRANSMIT", forceTransmit);

                context.sendBroadcast(packagingIntent);
            }
        }
    }

}
