/*
 * Runs HTTP GET requests for ConnectionTask objects on up to 20 worker threads fed from one static
 * priority queue. addRequest files each task in a TreeMap under its getResult() value, in a
 * per-level map keyed by name plus class, so a duplicate merges its listeners into the queued
 * task; it may then start a worker. Each worker loops: take the oldest task of the highest level,
 * connect, let the task judge and read the response, then requeue it or notify listeners, and exit
 * when nothing is left. queueLock guards the queue and workersLock the worker list; both are set
 * to null when empty and rebuilt on demand.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import com.zennovex.clientmetrics.app.config.ClientConfig;
import org.apache.http.HttpStatus;
import org.apache.http.impl.cookie.DateUtils;

public class RequestDispatcher {
	/**
	 * Priority levels; higher values are taken first because PriorityComparator orders keys in
	 * reverse.
	 */
	protected static final int PRIORITY_NONE = -1;
	protected static final int PRIORITY_LOW = 0;
	protected static final int PRIORITY_MEDIUM = 1;
	protected static final int PRIORITY_HIGH = 2;
    /**
     * Prefix of worker thread names, e.g. qh_Thread-3.
     */
    private static final String TAG = "qh";
    //stores all the http tasks in a priority queue
    private static TreeMap<Integer, Map<String, ConnectionTask>> queues;

    //this is a class to execute http tasks
    private static class DispatchWorker {
        //the task to be executed
        private DispatchTask task = new DispatchTask(this);
        //the thread to run on
        private Thread thread = new Thread(task);

        protected DispatchTask getTask() { return task; }

        protected Thread getThread() { return thread; }
    }

    /**
     * With descending false, the only form addRequest uses, the natural comparison is negated, so
     * key 2 sorts before 1 and 1 before 0; a null key counts as 0, or as Integer.MAX_VALUE when
     * descending is true.
     */
    private static class PriorityComparator implements
            Comparator<Integer> {
        private final boolean descending;

        protected PriorityComparator() {
            this(false);
        }

        protected PriorityComparator(boolean d) {
            descending = d;
        }

        @Override
        public int compare(Integer x, Integer y) {
            int result;
            if (x == null) {
                x = descending ? Integer.MAX_VALUE : 0;
            }
            if (y == null) {
                y = descending ? Integer.MAX_VALUE : 0;
            }
            result = x.compareTo(y);
            if (!descending) {
                result = result * -1;
            }
            return result;
        }

    }

    /**
     * The body of one worker thread; currentRequest holds the task in flight so that deliverResult
     * can detach a listener from it.
     */
    protected static class DispatchTask implements Runnable {
        private ConnectionTask currentRequest;
        private DispatchWorker owner;

        protected DispatchTask(DispatchWorker d) {
            owner = d;
        }

        /**
         * deliverResult calls this while holding workersLock, so queueLock is taken second here,
         * the same order takeNextOrRetire uses.
         */
        protected void deliver(MemoryAccessor listener) {
            synchronized (queueLock) {
                if (currentRequest != null) {
                    currentRequest.removeListener(listener);
                }
            }
        }

        @Override
        public void run() {
            Thread.currentThread().getName();
            // The first take also goes through takeNextOrRetire, so a worker that starts after the
            // queue has emptied removes itself at once.
            currentRequest = takeNextOrRetire();
            while (currentRequest != null) {
                // The count rises once per attempt, including the first, before the retry check
                // below reads it.
                currentRequest.incrementRetry();
                HttpURLConnection urlConnection = null;
                InputStream in = null;
                URL url;
                // Response handling runs only if this is set, which happens only after connect()
                // returns.
                boolean successfulConnection = false;
                try {
                    currentRequest.markConnectStart();
                    try {
                        // The task's name is used as the URL; a malformed one records
                        // URL_CREATION, and the connection steps below are then skipped.
                        url = new URL(currentRequest.getName());
                    }
                    catch (MalformedURLException e) {
                        currentRequest.setLastError(ConnectionTask.ErrorType.URL_CREATION);
                        url = null;
                    }
                    if (url != null) {
                        try {
                            urlConnection = (HttpURLConnection) url.openConnection();
                        }
                        catch (IOException e) {
                            currentRequest.setLastError(ConnectionTask.ErrorType.OPEN_CONNECTION);
                            urlConnection = null;
                        }
                    }
                    if (urlConnection != null) {
                        try {
                            urlConnection.setDoInput(true);
                            urlConnection.setUseCaches(false);
                            urlConnection.setConnectTimeout(currentRequest.getTimeoutMs());
                            urlConnection.setReadTimeout(currentRequest.getReadTimeoutMs());

                            // The device UUID is sent in the Referer header only when the client
                            // config reports it as valid.
                            if(ClientConfig.getInstance().isDeviceIdValid()){
                            	urlConnection.setRequestProperty("Referer", ClientConfig.getInstance().getDeviceUuid());
                            }
                            
                            // A positive getDelayMs() is read as milliseconds since the epoch and
                            // sent as If-Modified-Since in the given HTTP date pattern; zero or
                            // less sends no such header.
                            if(currentRequest.getDelayMs()>0)
	                            urlConnection.addRequestProperty("If-Modified-Since",
	                                                             DateUtils
	                                                                     .formatDate(new Date(currentRequest
	                                                                                                  .getDelayMs()),
	                                                                                 "EEE, dd MMM yyyy HH:mm:ss zzz"));
                            // keepGoing turns false when GET cannot be set, so connect() is
                            // skipped and the error stays CONNECTION_SETUP.
                            boolean keepGoing = true;
                            try {
                                urlConnection.setRequestMethod("GET");
                            }
                            catch (ProtocolException e) {
                                currentRequest.setLastError(ConnectionTask.ErrorType.CONNECTION_SETUP);
                                keepGoing = false;
                            }
                            if (keepGoing) {
                                try {
                                    urlConnection.connect();
                                    successfulConnection = true;
                                } catch (SocketTimeoutException e) {
                                    currentRequest.setLastError(ConnectionTask.ErrorType.CONNECTION_TIMEOUT);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    currentRequest.setLastError(ConnectionTask.ErrorType.CONNECTION_IO);
                                }
                            }
                        }
                        catch (Exception e) {
                            // Any other failure during setup, including a runtime exception, is
                            // recorded as UNKNOWN.
                            currentRequest.setLastError(ConnectionTask.ErrorType.UNKNOWN);
                        }
                    }
                    if (urlConnection != null && successfulConnection) {
                        boolean successfulRequest = false;
                        try {
                            int responseCode = urlConnection.getResponseCode();
                            String responseMessage = urlConnection.getResponseMessage();
                            // The task's handleResponse, not the status code alone, decides
                            // whether the body is read.
                            successfulRequest = currentRequest.handleResponse(responseCode, responseMessage);

                            // On a rejected response the matching stream is closed: the input
                            // stream for codes below 400, the error stream from 400 up.
                            if (!successfulRequest) {
                                if (responseCode < HttpStatus.SC_BAD_REQUEST) {
                                    urlConnection.getInputStream().close();
                                } else {
	                                urlConnection.getErrorStream().close();
	                            }	                            
                            }
                        } catch (IOException e) {
                        	// Whichever call throws, successfulRequest is still false here, so
                        	// after RESPONSE is recorded no body is read.
                        	currentRequest.setLastError(ConnectionTask.ErrorType.RESPONSE);                        	
                        }
                        if (successfulRequest) {
                            try {
                                in = urlConnection.getInputStream();
                                // A missing stream and a failed read are kept apart as
                                // INPUT_STREAM_GET and INPUT_STREAM_READ.
                                if (in == null) {
                                    currentRequest.setLastError(ConnectionTask.ErrorType.INPUT_STREAM_GET);
                                }
                                else if (!currentRequest.readStream(in)) {
                                    currentRequest.setLastError(ConnectionTask.ErrorType.INPUT_STREAM_READ);
                                }
                            }
                            catch (IOException e) {
                                currentRequest.setLastError(ConnectionTask.ErrorType.INPUT_STREAM_GET);
                            }
                            finally {
                                if (in != null) {
                                    try {
                                        in.close();
                                        in = null;
                                    }
                                    catch (Exception e) {
                                        // failures while closing the stream are ignored
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception e) {
                    // Catches whatever the inner blocks let through, so an exception from one task
                    // does not end the worker loop.
                    currentRequest.setLastError(ConnectionTask.ErrorType.UNKNOWN);
                }
                finally {
                    try {
                        if (urlConnection != null) {
                            // disconnect runs on every path, before the task is requeued or
                            // completed.
                            urlConnection.disconnect();
                            urlConnection = null;
                        }
                    }
                    catch (Exception e) {
                        // failures while disconnecting are ignored
                    }
                }
                // A task with an error is put back, without starting a new worker, only while
                // isRetryable() is true and the retry count is at most getMaxRetries(). Otherwise
                // listeners get the error flag.
                if (currentRequest.hasError()) {
                    // The requeue passes createWorker false, and this worker takes from the queue
                    // right after, so the task is picked up again. If the count starts at 0,
                    // getMaxRetries() 2 requeues after attempts 1 and 2 and reports failure after
                    // attempt 3.
                    if(currentRequest.isRetryable() && currentRequest.getRetryCount() <= currentRequest.getMaxRetries()){
                    	RequestDispatcher.addRequest(currentRequest, false);
                    } else {
                    	currentRequest.markConnectEnd();
                    	currentRequest.notifyListeners(true);
                    }
                } else {
                	currentRequest.markConnectEnd();
                    currentRequest.notifyListeners(false);
                }
                currentRequest = takeNextOrRetire();
            }
            // Clears the in-flight reference so deliver has nothing to detach once the worker
            // ends.
            currentRequest = null;
        }

        /**
         * Takes the next task, or removes this worker while still holding workersLock so that
         * addRequest never counts a worker that is about to exit.
         */
        private ConnectionTask takeNextOrRetire() {
            synchronized (workersLock) {
                ConnectionTask next = takeNext();
                if (next == null) {
                    workers.remove(owner);
                    // Setting the list to null when the last worker leaves lets addRequest create
                    // a fresh one.
                    if (workers.size() == 0) {
                        workers = null;
                    }
                }
                return next;
            }
        }
    }

    /**
     * addRequest starts no new worker once this many are listed.
     */
    private static final int MAX_THREADS = 20;
    private static final int MIN_THREADS = 0;
    /**
     * Null whenever no worker is running; guarded by workersLock.
     */
    private static List<DispatchWorker> workers;
    /**
     * Guards queues, every per-level map inside it, and listener removal from a worker's current
     * task.
     */
    protected static Object queueLock = new Object();
    /**
     * Guards workers; when both locks are held, this one is always taken first.
     */
    protected static Object workersLock = new Object();

    /**
     * Returns the first inserted task of the highest priority level, or null when nothing is
     * queued. A level emptied by the take is removed, and queues becomes null once no levels
     * remain, so callers must handle null.
     */
    protected static ConnectionTask takeNext() {
        ConnectionTask next = null;
        synchronized (queueLock) {
            Map.Entry<Integer, Map<String, ConnectionTask>> current;
            if (queues == null) {
                return null;
            }
            current = queues.firstEntry();
            // An existing but empty TreeMap is also reset to null.
            if (current == null) {
                queues.clear();
                queues = null;
                return null;
            }
            Map<String, ConnectionTask> requests = current.getValue();
            if (requests != null) {
                if (requests.size() > 0) {
                    // The per-level map is a LinkedHashMap, so its first key is the oldest task at
                    // this level, giving first-in first-out order within a priority.
                    String key = null;
                    Set<String> keys = requests.keySet();
                    Iterator<String> keyIiterator = keys.iterator();
                    if (keyIiterator.hasNext()) {
                        key = keyIiterator.next();
                    }
                    next = requests.remove(key);
                }
                if (requests.size() == 0) {
                    requests.clear();
                    requests = null;
                }
            }
            if (requests == null) {
                queues.remove(current.getKey());
                if (queues.size() == 0) {
                    queues.clear();
                    queues = null;
                }
            }
        }
        return next;
    }

    /**
     * The entry point for new tasks; unlike a retry, it may start a worker.
     */
    protected static void enqueue(ConnectionTask request) { addRequest(request, true); }
    
    /**
     * Removes every queued task the filter accepts and returns how many it removed; a task already
     * running on a worker is left alone. Null entries are dropped without being counted, and
     * emptied levels and an empty queue are cleared as in takeNext. A null filter removes nothing
     * and returns 0.
     */
    protected static int removeMatching(Filter filter) {
        int count =0;
        ConnectionTask current;
        Iterator<?> iter;
        Iterator<Entry<String, ConnectionTask>> queueIter;
        Map<String, ConnectionTask> tasks;
        Map.Entry<Integer, Map<String, ConnectionTask>> entry;

        if (filter == null) {
            return 0;
        }
        synchronized (queueLock) {
            if (queues != null) {
                iter = queues.entrySet().iterator();
                while (iter.hasNext()) {
                    entry = (Entry<Integer, Map<String, ConnectionTask>>) iter.next();
                    tasks = entry.getValue();
                    if (tasks != null) {
                        queueIter = tasks.entrySet().iterator();
                        while (queueIter.hasNext()) {
                            current = queueIter.next().getValue();
	                    	if (current != null && filter.accept(current)) {
	                        	count++;
	                            // Setting current to null marks the entry for removal by the
	                            // shared check below.
	                            current = null;
	                        }
                            if (current == null) {
                                queueIter.remove();
                            }
                        }
                        if (tasks.size() == 0) {
                            tasks.clear();
                        }
                    }
                    if (tasks == null || tasks.size() == 0) {
                        iter.remove();
                    }
                }
                if (queues.size() == 0) {
                    queues.clear();
                    queues = null;
                }
            }
        }
        return count;
    }

    /**
     * Files the task under queueLock, then handles workers separately under workersLock. If a task
     * with the same key is already queued at that level, the new one is not stored and its
     * listeners go to the queued task instead. markStart runs before this check, so even a merged
     * task is marked.
     */
    private static void addRequest(ConnectionTask request, boolean createWorker) {
        if (request == null) {
            return;
        }
        request.markStart();
        synchronized (queueLock) {
            Integer priority;
            String key;
            ConnectionTask test = null;
            Map<String, ConnectionTask> tasks;
            if (queues == null) {
                queues = new TreeMap<Integer, Map<String, ConnectionTask>>(
                        new PriorityComparator());
            }
            // Duplicates are looked up only in this level's map, so the same name and class at two
            // priorities gives two separate entries.
            priority = request.getResult();
            tasks = queues.get(priority);
            if (tasks == null) {
                tasks = new LinkedHashMap<String, ConnectionTask>();
                queues.put(priority, tasks);
            }
            key = queueKey(request);
            test = tasks.get(key);
            if (test == null) {
                tasks.put(key, request);
            } else {
                test.takeListeners(request);
            }
        }
        synchronized (workersLock) {
            if (workers == null) {
                workers = new ArrayList<DispatchWorker>(MAX_THREADS);
            }

            // Each call with createWorker true starts a worker while fewer than 20 are listed,
            // even if running workers would reach the task; at 20 the task waits for a running
            // worker.
            if (createWorker && workers.size() < MAX_THREADS) {
                DispatchWorker worker;
                worker = new DispatchWorker();
                workers.add(worker);
                // Threads are numbered by the list size, so a number can repeat after workers
                // leave.
                worker.getThread().setName(TAG + "_Thread-" + workers.size());
                worker.getThread().start();
            }
        }
    }

    /**
     * Detaches the listener from the task each running worker holds and from every queued task. A
     * queued task is dropped from the queue when removeListener returns 0; a running task is only
     * detached and still finishes. A null accessor does nothing.
     */
    protected static void deliverResult(MemoryAccessor accessor) {
        ConnectionTask curRequest;
        Iterator<?> iter;
        Iterator<Entry<String, ConnectionTask>> queueIter;
        Map<String, ConnectionTask> tasks;
        Map.Entry<Integer, Map<String, ConnectionTask>> entry;
        if (accessor == null) {
            return;
        }
        // workersLock is held across the loop, so no worker can remove itself from the list during
        // iteration.
        synchronized (workersLock) {
            if (workers != null) {
                for (DispatchWorker worker : workers) {
                    if (worker != null) {
                        worker.getTask().deliver(accessor);
                    }
                }
            }
        }
        synchronized (queueLock) {
            if (queues != null) {
                iter = queues.entrySet().iterator();
                while (iter.hasNext()) {
                    entry = (Entry<Integer, Map<String, ConnectionTask>>) iter.next();
                    tasks = entry.getValue();
                    if (tasks != null) {
                        queueIter = tasks.entrySet().iterator();
                        while (queueIter.hasNext()) {
                            curRequest = queueIter.next().getValue();
                            if ((curRequest != null)
                                    && (curRequest.removeListener(accessor) == 0)) {
                                curRequest = null;
                            }
                            if (curRequest == null) {
                                queueIter.remove();
                            }
                        }
                        if (tasks.size() == 0) {
                            tasks.clear();
                        }
                    }
                    if (tasks == null || tasks.size() == 0) {
                        iter.remove();
                    }
                }
                if (queues.size() == 0) {
                    queues.clear();
                    queues = null;
                }
            }
        }
    }

    /**
     * The deduplication key is the task name, an underscore and the full class name; e.g. name
     * "/a" with class p.T gives "/a_p.T".
     */
    private static String queueKey(ConnectionTask task) {
        return task.getName() + "_" + task.getClass().getName();
    }
}
