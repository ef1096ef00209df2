package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Base class for a connection task that keeps its listeners, retry count, last error
 * and timing marks.
 */
public abstract class ConnectionTask {


    /**
     * Log categories are bits (DEBUG 1, INFO 2). LOG_ALL is -1, all bits set, and isLoggable also
     * accepts it explicitly.
     */
    protected static final int LOG_ALL = -1;
    protected static final int LOG_NONE = 0;
    protected static final int LOG_DEBUG = 1;
    protected static final int LOG_INFO = 2;

    private static final int CONNECT_TIMEOUT_MS = 5000;

    private static final int READ_TIMEOUT_MS = 5000;

    /**
     * Read through getMaxRetries, which subclasses may override.
     */
    private static final int MAX_RETRIES = 2;

    private static final int STATE_NONE = 0;

    private final Set<MemoryAccessor> listeners;
    private final long[] timings;
    private int retryCount;
    private ErrorType lastError;

    private String name;

    /** Kinds of errors a task can report. */
    public enum ErrorType {
        UNKNOWN,
        URL_CREATION,
        OPEN_CONNECTION,
        CONNECTION_SETUP,
        CONNECTION_TIMEOUT,
        CONNECTION_IO,
        RESPONSE,
        HTTP_STATUS_ERROR,
        INPUT_STREAM_GET,
        INPUT_STREAM_READ
    }

    /** Hands the listener to the {@link RequestDispatcher}. */
    public static void unregisterListener(MemoryAccessor listener) {
        RequestDispatcher.deliverResult(listener);
    }

    /** Creates a task with one listener and no timing marks set. */
    public ConnectionTask(MemoryAccessor listener) {
        this.listeners = new HashSet<MemoryAccessor>();
        this.listeners.add(listener);
        // There is one slot per mark index, and -1 means the mark is not yet set.
        this.timings   = new long[3];
        timings[TOTAL_TIME_MARK] = -1;
        timings[CONNECT_MARK]    = -1;
        timings[CONNECT_COMPLETED_MARK]      = -1;
        this.retryCount = 0;
        this.lastError  = null;
    }

    /** Sets the task name. */
    protected void setName(String name) {
        this.name = name;
    }

    /** Removes a listener previously registered via addListener. */
    protected int removeListener(MemoryAccessor listener) {
        // A null listener is ignored. The return value is the number of listeners left.
        if (listener != null) {
            listeners.remove(listener);
        }
        return listeners.size();
    }

    /** Returns how many retries have been counted. */
    public int getRetryCount() {
        return retryCount;
    }

    /** Returns the last recorded error, or {@code null}. */
    public ErrorType getLastError() {
        return lastError;
    }

    /** Returns the number of registered listeners. */
    protected int getListenerCount() {
        return listeners.size();
    }

    /** Returns the time from connection start to connection end in milliseconds, or -1 if either is not marked. */
    public long getConnectDuration() {
        // The test > 0 treats both -1 and 0 as not marked. Connect start 1000 and end 1250 give
        // 250.
        if (this.timings[CONNECT_MARK] > 0 && timings[CONNECT_COMPLETED_MARK] > 0) {
            return timings[CONNECT_COMPLETED_MARK] - timings[CONNECT_MARK];
        }
        return -1;
    }

    /** Returns the time from task start to connection end in milliseconds, or -1 if either is not marked. */
    public long getTotalDuration() {
        // The total runs to the end of the connection, not to the end of the task. Start 500 and
        // connect end 1250 give 750.
        if (this.timings[TOTAL_TIME_MARK] > 0 && timings[CONNECT_COMPLETED_MARK] > 0) {
            return timings[CONNECT_COMPLETED_MARK] - timings[TOTAL_TIME_MARK];
        }
        return -1;
    }

    /** Returns the name set with setName. */
    public String getName() {
        return this.name;
    }

    /** Returns whether an error has been recorded. */
    public boolean hasError() {
        return lastError != null;
    }

    /** Counts a retry and clears the last error. */
    public void incrementRetry() {
        retryCount++;
        // After a retry hasError is false until setLastError is called again, and the error path
        // then reports UNKNOWN.
        lastError = null;
    }

    /** Records when connecting started. */
    protected void markConnectStart() {
        timings[CONNECT_MARK] = SystemClock.elapsedRealtime();
    }

    /** Records when connecting ended. */
    protected void markConnectEnd() {
        timings[CONNECT_COMPLETED_MARK] = SystemClock.elapsedRealtime();
    }

    /** Records the start time, only the first time it is called. */
    public void markStart() {
        // Later calls keep the first start time, so time spent on retries counts in the total
        // duration.
        if (timings[TOTAL_TIME_MARK] == -1) {
            timings[TOTAL_TIME_MARK] = SystemClock.elapsedRealtime();
        }
    }

    /** Adds an additional listener to the task. */
    protected int addListener(MemoryAccessor listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return listeners.size();
    }

    /** Notifies all listeners, with the last error if {@code reportError} is true. */
    protected void dispatchListeners(boolean reportError) {
        // Success and error use different onResult overloads; only the error call carries an
        // ErrorType.
        if (!reportError) {
            for (MemoryAccessor listener : listeners) {
                if (listener != null) {
                    listener.onDownloadComplete(getPayload(),
                            getTotalDuration(),
                            getConnectDuration());
                }
            }
        } else {
            // A missing error is reported as UNKNOWN, so listeners on the error path never receive
            // null.
            ErrorType error = getLastError();
            if (error == null) {
                error = ErrorType.UNKNOWN;
            }
            for (MemoryAccessor listener : listeners) {
                if (listener != null) {
                    listener.onDownloadError(error,
                            getPayload(),
                            getTotalDuration(),
                            getConnectDuration());
                }
            }
        }
    }

    /** Returns the tag used for log messages. */
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    /** Notifies all listeners; see {@link #dispatchListeners(boolean)}. */
    protected void notifyListeners(boolean reportError) {
        dispatchListeners(reportError);
    }

    /** Records the error reported to listeners. */
    protected void setLastError(ErrorType lastError) {
        this.lastError = lastError;
    }

    /** Moves all listeners of {@code other} to this task. */
    public void takeListeners(ConnectionTask other) {
        if (other == null) {
            return;
        }
        // Listeners are kept in a set, so duplicates collapse. Passing this task clears all of its
        // listeners, because the adds change nothing and the clear runs on the same set.
        for (MemoryAccessor listener : other.listeners) {
            listeners.add(listener);
        }
        other.listeners.clear();
    }

    /** Returns the read timeout in milliseconds. */
    public int getReadTimeoutMs() {
        return READ_TIMEOUT_MS;
    }

    /** Returns -1 unless overridden. */
    public long getDelayMs() {
        return -1;
    }

    /** Returns the maximum number of retries. */
    public int getMaxRetries() {
        return MAX_RETRIES;
    }

    /**
     * @return the result of the task.
     */
    public abstract Integer getResult();

    /** Returns the object passed to listeners. */
    protected abstract Object getPayload();

    /** Returns the timeout in milliseconds. */
    public int getTimeoutMs() {
        return CONNECT_TIMEOUT_MS;
    }

    /** Returns the bit mask of enabled log categories. */
    protected int getLogLevel() {
        return LOG_NONE;
    }

    /** Returns whether the last error is worth another attempt. */
    protected abstract boolean isRetryable();

    /** Handles the response code and message. */
    protected abstract boolean handleResponse(int responseCode, String responseMessage);

    /** Reads the response stream. */
    protected abstract boolean readStream(InputStream responseStream);

    //
    // Logging helpers
    //

    /**
     * Logs each message if the category is enabled.
     *
     * @param loggingLevel - log priority.
     *             Example: {@link Log#DEBUG}
     * @param logLevel - category bit mask checked against {@link #getLogLevel()},
     *            or {@link #LOG_ALL} to always log.
     * @param details - messages to be written to the log.
     */
    protected final void log(int loggingLevel, int logLevel, String... details) {
        // Only the category decides whether to log; the priority selects the Log method. With the
        // default LOG_NONE, only LOG_ALL messages are written.
        if (isLoggable(loggingLevel, logLevel)) {
            switch (loggingLevel) {
                case Log.DEBUG:
                    for (String msg: details) {
                        Log.d(getLogTag(), msg);
                    }
                    break;
                case Log.INFO:
                    for (String msg: details) {
                        Log.i(getLogTag(), msg);
                    }
                    break;
                case Log.WARN:
                    for (String msg: details) {
                        Log.w(getLogTag(), msg);
                    }
                    break;
                case Log.ERROR:
                    for (String msg: details) {
                        Log.e(getLogTag(), msg);
                    }
                    break;
                // Any priority other than DEBUG, INFO, WARN or ERROR is logged as verbose.
                default:
                    for (String msg: details) {
                        Log.v(getLogTag(), msg);
                    }
            }
        }
    }

    private boolean isLoggable(int logLevel, int lvl) {
        // For example, a log level of 3 and a category of 2 give 3 & 2 = 2, so the message is
        // logged.
        return (getLogLevel() & lvl) > 0 || lvl == LOG_ALL;
    }

    /**
     * Logs a message with a throwable if the category is enabled.
     */
    protected final void log(int loggingLevel, int logLevel, String text, Throwable tr) {
        if (isLoggable(loggingLevel, logLevel)) {
            switch (loggingLevel) {
                case Log.DEBUG:
                    Log.d(getLogTag(), text, tr);
                    break;
                case Log.INFO:
                    Log.i(getLogTag(), text, tr);
                    break;
                case Log.WARN:
                    Log.w(getLogTag(), text, tr);
                    break;
                case Log.ERROR:
                    Log.e(getLogTag(), text, tr);
                    break;
                default:
                    Log.v(getLogTag(), text, tr);
            }
        }
    }

    // Indices into the timing array.
    private static final int CONNECT_COMPLETED_MARK=1;
    /**
     * The indices must be distinct and below 3, the length of the timing array.
     */
    private static final int TOTAL_TIME_MARK       =0;
    private static final int       CONNECT_MARK       =2;
}
