/*
 * Holds one task's mutable state in public fields: listeners, request and response records,
 * collected samples, open HTTP connections, semaphore lists, retry count, timings and byte counts.
 * It has no methods, so any consistency between these fields depends entirely on the code that
 * writes them.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.Semaphore;

public class DownloadTask {
    public List<DownloadRunner.Listener> listeners;

    public TaskRecord response;

    public ConnectionSettings request;

    public List<CellSample> chunks;

    public int retryCount;

    public List<HttpURLConnection> connections;

    public List<Semaphore> waitingSemaphores;

    public List<Semaphore> acquiredPermits;

    public long startTime;

    public long endTime;

    public long elapsedTime;

    public long bytesTransferred;

    public long totalBytes;
}
