package unnamed;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Connections, permits and counters shared by a data transfer.
 */
public class TransferState {

    /**
     * All fields are public with no initializers, so the lists start null and the counters start
     * at zero.
     */
    public List<HttpURLConnection> connections;
    public List<Semaphore> uploadPermits;
    public List<Semaphore> downloadPermits;
    public List<UploadTest.UploadData> pendingRequests;
    public List<CellSample> callbacks;

    public TaskRecord transport;
    public ConnectionSettings settings;
    public long startTime;
    public int activeCount;
    public long bytesSent;
    public long bytesReceived;
    /**
     * Bytes written in this run, summed from the samples.
     */
    public long uploadBytes;

}
