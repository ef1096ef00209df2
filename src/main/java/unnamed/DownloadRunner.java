package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.zennovex.application.RootApplication;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The download side of UploadTest: GETs the test URL on several connections at once, samples the
 * bytes read by each, posts the speed of every sample, and fills the task's TaskRecord.
 */
public class DownloadRunner {
    private static DownloadRunner instance = null;

    /**
     * One shared instance; run resets its connection times.
     */
    public static synchronized DownloadRunner getInstance() {
        if (instance == null)
            instance = new DownloadRunner();
        return instance;
    }

    /**
     * Owns one GET connection. run reads the body until stopped, failed or ended, counting bytes.
     */
    public class Listener implements Runnable {
        private final URL url;
        private final ConnectionSettings settings;
        private final Semaphore abortSignal;
        final Semaphore stopSignal = new Semaphore(0);
        final Semaphore startedSignal = new Semaphore(0);
        final Semaphore doneSignal = new Semaphore(0);

        private HttpURLConnection connection;
        private InputStream inputStream;
        private final Object lock = new Object();
        private int byteCount;
        private long bytesRead;

        long connectStartTime;
        long firstReadTime;
        long lastReadTime;
        int errorCode;
        private String resultMessage;
        private final boolean failed;

        Listener(URL url, ConnectionSettings settings, Semaphore abortSignal) {
            this.url = url;
            this.settings = settings;
            this.abortSignal = abortSignal;
            this.connectStartTime = System.currentTimeMillis();
            this.failed = initConnection();
        }

        /**
         * Returns the bytes read since the last call and resets the count.
         */
        int takeByteCount() {
            synchronized (lock) {
                int result = byteCount;
                byteCount = 0;
                return result;
            }
        }

        @Override
        public void run() {
            resultMessage = "OK";
            boolean abort = false;
            byte[] buffer = new byte[8192];
            try {
                inputStream = connection.getInputStream();
            } catch (IOException e) {
                errorCode = 4;
                resultMessage = "Download test - InputStream IO exception";
                lastReadTime = System.currentTimeMillis();
                abort = true;
            }
            startedSignal.release();

            while (!abort && !hasAvailablePermit(abortSignal) && !hasAvailablePermit(stopSignal)) {
                try {
                    int n = inputStream.read(buffer);
                    if (n < 0) {
                        // The server ended the body; this connection is done.
                        break;
                    }
                    synchronized (lock) {
                        byteCount += n;
                    }
                    bytesRead += n;
                } catch (IOException e) {
                    resultMessage = "Download test - IOException: " + e.getMessage();
                    abort = true;
                }
                lastReadTime = System.currentTimeMillis();
            }

            if (abort) {
                RecordStore.getInstance(context).updateTestStatus(resultMessage + " after reading " + bytesRead + " bytes");
            }
            // The sampling loop polls this to drop the connection from the lists.
            doneSignal.release();
            close();
        }

        void close() {
            try {
                if (inputStream != null) inputStream.close();
            } catch (Exception e) {
            }
            inputStream = null;
            try {
                if (connection != null) connection.disconnect();
            } catch (Exception e) {
            }
        }

        /**
         * Returns true on failure: 1 no connection, 3 connect failed, 5 an answer other than 200.
         */
        private boolean initConnection() {
            OkHttpClient client = new OkHttpClient();
            client.setProxy(settings.proxy);
            client.setConnectTimeout(settings.connectTimeout, TimeUnit.MILLISECONDS);
            client.setReadTimeout(8000, TimeUnit.MILLISECONDS);
            connection = new OkUrlFactory(client).open(url);
            if (connection == null) {
                errorCode = 1;
                return true;
            }
            connection.setUseCaches(false);
            try {
                connection.connect();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    errorCode = 5;
                }
            } catch (IOException e) {
                errorCode = 3;
            }
            if (errorCode != 0) {
                close();
                lastReadTime = System.currentTimeMillis();
                return true;
            }
            firstReadTime = System.currentTimeMillis();
            return false;
        }
    }

    private Context context;
    private long startTime;
    private long firstConnectionTime;
    private long lastConnectionTime;
    private List<List<Integer>> perSocketSamples;

    private static boolean hasAvailablePermit(Semaphore s) {
        return s != null && s.availablePermits() > 0;
    }

    /**
     * Connects all sockets (8 s at most), reads for the configured time plus 500 ms, sampling every
     * sampleIntervalMillis, then fills task.response and clears the task's lists. The result code
     * goes to response.count: 0, or 6, 7, 9, 10 or 11 as in UploadTest.
     */
    public void run(Context context, final Semaphore cancelSignal, final DownloadTask task) {
        this.context = context;
        final ConnectionSettings settings = task.request;
        final TaskRecord response = task.response;
        TelephonyInfo info = TelephonyInfo.getInstance(context);
        response.type = -1;
        task.bytesTransferred = 0;
        final Object lock = new Object();

        URL parsed = null;
        try {
            parsed = new URL(settings.url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        final URL url = parsed;

        startTime = System.currentTimeMillis();
        firstConnectionTime = 0;
        lastConnectionTime = 0;
        final Semaphore allConnected = new Semaphore(0);
        final Semaphore stopConnecting = new Semaphore(0);

        // One thread per socket opens its connection and adds it to the task's lists.
        for (int i = 0; i < settings.socketCount; i++) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (url == null || hasAvailablePermit(stopConnecting)) return;
                    Listener listener = new Listener(url, settings, cancelSignal);
                    if (listener.failed) return;
                    synchronized (lock) {
                        long now = System.currentTimeMillis();
                        if (firstConnectionTime == 0) firstConnectionTime = now;
                        lastConnectionTime = now;
                        // A connection made after the run ended or gave up is dropped.
                        if (task.listeners == null || hasAvailablePermit(stopConnecting)) {
                            listener.close();
                            return;
                        }
                        task.listeners.add(listener);
                        task.connections.add(listener.connection);
                        task.waitingSemaphores.add(listener.stopSignal);
                        task.acquiredPermits.add(listener.startedSignal);
                        if (++response.retryCount == settings.socketCount) {
                            allConnected.release();
                        }
                    }
                }
            });
            t.setName("DownloadSocketInitialize-" + i);
            t.start();
        }

        // Allow 8 s for the connections; the test goes on with those made by then.
        long time1 = SystemClock.elapsedRealtime();
        boolean connected = waitForConnections(8000, allConnected, cancelSignal);
        stopConnecting.release();
        if (!connected) {
            RecordStore.getInstance(context).updateTestStatus("Download test init - Not all data connections made within 8 secs.");
        }
        boolean cancelled = hasAvailablePermit(cancelSignal);

        int sockets;
        synchronized (lock) {
            sockets = task.listeners.size();
        }

        if (sockets < 1 || cancelled) {
            synchronized (lock) {
                for (Listener l : task.listeners) l.close();
            }
            response.createdAt = startTime;
            response.updatedAt = firstConnectionTime > 0 ? firstConnectionTime - startTime : 0;
            response.expiresAt = lastConnectionTime > 0 ? lastConnectionTime - startTime : 0;
            response.count = cancelled ? 11 : 6;
            clearLists(task, lock);
            return;
        }

        perSocketSamples = new ArrayList<>(sockets);
        for (int i = 0; i < sockets && !cancelled; i++) {
            perSocketSamples.add(new ArrayList<Integer>());
            Thread t = new Thread(task.listeners.get(i));
            t.setName("DownloadSocket-" + i);
            t.start();
            // Waits at most about 250 ms for the reader to start.
            for (int timeout = 5; !task.acquiredPermits.get(i).tryAcquire() && timeout > 0; timeout--) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    cancelled = true;
                }
                if (hasAvailablePermit(cancelSignal)) cancelled = true;
            }
        }
        // A connection whose reader never started (cancelled first) is closed here.
        for (int k = perSocketSamples.size(); k < sockets; k++) task.listeners.get(k).close();

        try {
            Throttle.waitThrottled(time1, 500, 0, 0, 0, cancelSignal);
        } catch (InterruptedException e) {
            cancelled = true;
        }

        ConnectionTracker configChange = new ConnectionTracker(context);
        DataUsageTracker schedTracker = new DataUsageTracker();
        boolean errorCondition = false;

        if (!cancelled) {
            // Record the network in use.
            if (info.isConnected()) {
                response.name = OperatorNameHelper.getOperatorName(context);
                response.type = info.isWifi() ? 1 : 0;
            }
            schedTracker.captureStart(context);

            int target = settings.initialDelayMillis + 500;
            long sampleStart = SystemClock.elapsedRealtime();
            long lastTick = sampleStart;
            long throughputTime = 0;
            boolean first = true;
            int i = 0;
            int completedTasks = 0;
            int throughputTotal = 0;
            while (target >= 0 && !errorCondition) {
                if (hasAvailablePermit(cancelSignal)) {
                    cancelled = true;
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    cancelled = true;
                    break;
                }
                long time2wait = SystemClock.elapsedRealtime() - sampleStart;
                throughputTime += time2wait;

                if (throughputTime >= settings.throughputIntervalMillis || first) {
                    configChange.isConnected();
                    throughputTime = 0;
                }

                if (time2wait >= settings.sampleIntervalMillis || first) {
                    // Drop the connections whose reader has ended; with none left at the next
                    // check, the test has failed.
                    completedTasks = 0;
                    synchronized (lock) {
                        if (task.listeners.isEmpty()) {
                            response.count = 10;
                            errorCondition = true;
                        }
                        for (int j = 0; j < task.listeners.size(); j++) {
                            if (task.listeners.get(j).doneSignal.tryAcquire()) {
                                task.listeners.remove(j);
                                task.connections.remove(j);
                                task.waitingSemaphores.remove(j);
                                task.acquiredPermits.remove(j);
                                if (j < perSocketSamples.size()) perSocketSamples.remove(j);
                                completedTasks++;
                                j--;
                            }
                        }
                    }
                    first = false;
                }

                if (time2wait >= settings.sampleIntervalMillis) {
                    i++;
                    float seconds = (int) (SystemClock.elapsedRealtime() - sampleStart) / 1000f;
                    int byteTotal = recordSample(task, completedTasks, lock, seconds);
                    sampleStart = SystemClock.elapsedRealtime();

                    // Bytes over seconds in kilobits per second; the first sample is left out of
                    // the average.
                    int throughput = (int) (byteTotal * (1f / seconds * 8f / 1000f));
                    if (i > 1) {
                        throughputTotal += throughput;
                        MainThreadHolder.getInstance().dispatchResult(new Sample2(i - 1, throughput / 1000f, throughputTotal / (i - 1) / 1000f));
                    }
                }

                target = (int) (target - (SystemClock.elapsedRealtime() - lastTick));
                lastTick = SystemClock.elapsedRealtime();
            }
            schedTracker.captureEnd(context);
        }

        // Stop the readers, which then close their connections, and keep each one's timings.
        response.samples = new ArrayList<>();
        synchronized (lock) {
            for (Listener l : task.listeners) {
                l.stopSignal.release();
                Sample sample = new Sample();
                sample.sampleTime = l.connectStartTime;
                sample.systemTime = l.firstReadTime;
                sample.elapsedTime = l.lastReadTime;
                sample.value = l.errorCode;
                response.samples.add(sample);
            }
        }

        int count = task.chunks.size();
        if (cancelled) {
            response.count = 11;
        } else if (count == 0) {
            response.count = 7;
        }
        response.progress = 0;
        response.scale = 0;
        response.alpha = 268435455;
        if (!cancelled && count > 0) {
            float totalBytes = 0f;
            float totalSeconds = 0f;
            float maxSpeed = 0f;
            float minSpeed = 268435455;
            int completed = 0;
            StringBuilder times = new StringBuilder();
            StringBuilder bytes = new StringBuilder();
            for (int i = 0; i < count; i++) {
                CellSample cell = task.chunks.get(i);
                task.bytesTransferred += cell.cellId;
                times.append(cell.accuracy);
                for (int j = 0; j < cell.neighbourCellIds.length; j++) {
                    bytes.append(cell.neighbourCellIds[j]);
                    if (j < cell.neighbourCellIds.length - 1) bytes.append(",");
                }
                if (i < count - 1) {
                    bytes.append(";");
                    times.append(",");
                }
                // The first and last samples are left out of the speeds.
                if (i != 0 && i != count - 1) {
                    totalBytes += cell.cellId;
                    totalSeconds += cell.accuracy;
                    completed += cell.channel;
                    float speed = cell.cellId / cell.accuracy;
                    maxSpeed = Math.max(speed, maxSpeed);
                    minSpeed = Math.min(speed, minSpeed);
                }
            }
            response.label = bytes.toString();
            response.url = times.toString();
            if (!errorCondition && count > 2) {
                response.progress = 8f * (totalBytes / totalSeconds) / 1000;
                response.scale = 8f * maxSpeed / 1000;
                response.alpha = 8f * minSpeed / 1000;
            }

            // Connections that never read anything count as failed.
            int errors = 0;
            for (List<Integer> perSocket : perSocketSamples) {
                boolean missing = true;
                for (int n : perSocket) {
                    if (n != 0) {
                        missing = false;
                        break;
                    }
                }
                if (missing) errors++;
            }
            response.maxRetries = errors + completed;
            if (response.maxRetries == response.retryCount) {
                response.count = totalBytes > 0 ? 9 : 10;
            }
        }

        response.schedule = schedTracker;
        // Falls back to the counted bytes when a tracker delta is zero or negative.
        long uid = schedTracker.getUidRxDelta() > 0 ? schedTracker.getUidRxDelta() : task.bytesTransferred;
        long mobile = schedTracker.getMobileRxDelta() > 0 ? schedTracker.getMobileRxDelta() : task.bytesTransferred;
        if (response.type == 0) {
            response.startTime = uid;
            response.lastUpdate = mobile;
        } else {
            response.endTime = uid;
            response.deadline = mobile;
        }
        response.timeout = schedTracker.getTotalRxDelta() > 0 ? schedTracker.getTotalRxDelta() : task.bytesTransferred;
        response.config = configChange;
        response.createdAt = startTime;
        response.updatedAt = firstConnectionTime > 0 ? firstConnectionTime - startTime : 0;
        response.expiresAt = lastConnectionTime > 0 ? lastConnectionTime - startTime : 0;
        clearLists(task, lock);
    }

    /**
     * With the lists cleared, a connection that is made late is closed rather than added.
     */
    private static void clearLists(DownloadTask task, Object lock) {
        synchronized (lock) {
            task.listeners = null;
            task.connections = null;
            task.waitingSemaphores = null;
            task.acquiredPermits = null;
            task.chunks = null;
        }
    }

    /**
     * endTime is a budget in ms, reduced by the time of each 250 ms poll. Returns true only when
     * connectedSignal holds a permit.
     */
    private boolean waitForConnections(long endTime, Semaphore connectedSignal, Semaphore cancelSignal) {
        long time1 = SystemClock.elapsedRealtime();
        while (endTime > 0 && !hasAvailablePermit(connectedSignal) && !hasAvailablePermit(cancelSignal)) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                break;
            }
            endTime -= SystemClock.elapsedRealtime() - time1;
            time1 = SystemClock.elapsedRealtime();
        }
        return hasAvailablePermit(connectedSignal);
    }

    /**
     * Records the bytes read by each connection since the last sample into task.chunks.
     *
     * @return the bytes read by all connections
     */
    int recordSample(DownloadTask task, int completed, Object lock, float seconds) {
        List<Integer> counts = new ArrayList<>();
        int total = 0, max = 0, min = 268435455;
        synchronized (lock) {
            for (int i = 0; i < task.listeners.size(); i++) {
                int n = task.listeners.get(i).takeByteCount();
                counts.add(n);
                if (i < perSocketSamples.size()) perSocketSamples.get(i).add(n);
                total += n;
                max = Math.max(n, max);
                min = Math.min(n, min);
            }
        }
        int sockets = counts.size();
        double mean = sockets > 0 ? total / sockets : 0;
        double deviation = UploadTest.getInstance().calculateStdDev(counts);
        task.chunks.add(new CellSample(total, counts, mean, max, min, deviation, sockets, completed, seconds));
        return total;
    }
}
