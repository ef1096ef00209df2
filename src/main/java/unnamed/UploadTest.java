/*
 * Measures upload throughput by streaming random bytes over several parallel HTTP POST connections
 * and folding per-socket byte counts into results on a shared TransferState. runUploadTest starts
 * one SocketInitializer thread per configured socket. Each initializer builds an UploadData, which
 * connects during construction, and registers it under a shared lock in four index-aligned lists.
 * runUploadTest then starts a writer thread per UploadData, samples each stream's counted bytes at
 * a fixed interval through recordSample, stops the writers, and derives summary figures, status
 * codes and timing offsets. Semaphores carry every cross-thread signal: cancel, all-connected,
 * stop-initializers, and per-connection started, stop and done.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.zennovex.application.RootApplication;
import com.zennovex.rootshare.telephony.TelephonyInfo;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Semaphore;

/**
 * Per-run state lives in instance fields: cancelled, socketIndex, the connection timestamps,
 * perSocketSamples and context. runUploadTest resets the timings and socketIndex at its start, and
 * waitForConnections resets cancelled.
 */
public class UploadTest {
	private static final String TAG = UploadTest.class.getSimpleName();
	private static UploadTest instance = null;

	public static UploadTest getInstance() {
		if(instance==null)
			instance = new UploadTest();
		return instance;
	}

	/**
	 * Opens one upload connection on its own thread and registers it in the TransferState lists.
	 * The loop is entered only while the stop-initializers permit is absent. Each pass sets either
	 * abort (the connection failed) or success, so the body runs at most once.
	 */
	public class SocketInitializer  extends Thread{
		private TransferState transferState;
		private URL url;
		private Semaphore abortSignal;
		private Semaphore doneSignal;
		private Object lock;
		/**
		 * This is the stop-initializers semaphore. runUploadTest releases it once the connecting
		 * phase ends, and an initializer that reaches its loop test after that makes no
		 * connection.
		 */
		private Semaphore uploadPermit;

		SocketInitializer(TransferState state, URL url, Semaphore abortSignal, Semaphore donesignal, Object lock, Semaphore permit){
			this.transferState = state;
			this.url = url;
			this.abortSignal = abortSignal;
			this.doneSignal = donesignal;
			this.lock = lock;
			this.uploadPermit = permit;
		}

		@Override
		public void run(){
			try {
				if (RootApplication.isLoggingEnabled2())
					Log.i(TAG, "Upload test - Run SocketInitialize on tid:"+android.os.Process.myTid());
				boolean success = false;
				boolean abort = false;
				while(!success && !abort && uploadPermit.availablePermits()==0) {
					// These locals shadow the field of the same name, so the loop test still reads
					// the stop-initializers permit. The first becomes the writer's stop signal and
					// the second its started signal. They are stored in uploadPermits and
					// downloadPermits at the same index as the UploadData.
					Semaphore uploadPermit = new Semaphore(0);
					Semaphore downloadPermit = new Semaphore(0);
					// Start Thread
					long time1 = System.currentTimeMillis();
					// Constructing UploadData opens and connects the socket synchronously, so
					// time1 to time2 spans the connect. socketIndex cycles 0..3 to choose each
					// connection's first payload chunk.
					UploadData uploadData = new UploadData(this.url, abortSignal, uploadPermit, downloadPermit, socketIndex);
					socketIndex = (socketIndex + 1) % 4;

					if(uploadData.hasFailed()){
						if (RootApplication.isLoggingEnabled2()) {
							if (Thread.currentThread().getStackTrace()[2] != null) {
								Log.e(TAG, "Initialization Failure with new UploadData: " + Thread.currentThread().getStackTrace()[2].getLineNumber());
							}
							Log.e(TAG,"Upload test - SocketInitialize - UploadData initialization failure");
						}
						abort = true;
					}else{
						//Add it to the threadlist
						addToLists: {
							// All list changes and connection timestamps are guarded by the same
							// lock that runUploadTest holds when it reads or nulls
							// pendingRequests.
							synchronized (lock) {
								long time2 = System.currentTimeMillis();
								// firstConnectionTime is set only once per run, because
								// runUploadTest resets it to 0. lastConnectionTime follows the
								// latest registration.
								if(firstConnectionTime == 0)
									firstConnectionTime = time2;
								lastConnectionTime = time2;

								uploadData.connectStartTime = time1;
								uploadData.firstWriteTime = time2;

								// runUploadTest nulls these lists when a run finishes. A
								// connection that completes after that point is closed and dropped
								// instead of added.
								if (transferState.pendingRequests == null || transferState.uploadPermits == null || transferState.downloadPermits == null || transferState.connections == null) {
									if (RootApplication.isLoggingEnabled2())
										Log.e(TAG, "Upload test - SocketInitialize - connection made, but unable to add to thread lists. Connections established " + transferState.transport.retryCount + " of " + transferState.settings.socketCount);
									uploadData.closeStreams();
									break addToLists;
								}
								// The four lists are appended together, so index i names the same
								// connection in each. The removals in runUploadTest take the same
								// index from all four.
								transferState.pendingRequests.add(uploadData);
								transferState.uploadPermits.add(uploadPermit);
								transferState.downloadPermits.add(downloadPermit);
								transferState.connections.add(uploadData.getConnection());

								// retryCount counts registered connections. When it reaches
								// socketCount, the all-connected semaphore polled by
								// waitForConnections is released. For example, with socketCount 4
								// the fourth registration releases it.
								transferState.transport.retryCount++;

								if (RootApplication.isLoggingEnabled2())
									Log.d(TAG, "Upload test - SocketInitialize - connection made, number " + transferState.transport.retryCount + " of " + transferState.settings.socketCount);

								if (transferState.transport.retryCount == transferState.settings.socketCount) {
									this.doneSignal.release();
									Thread.yield();
									break addToLists;
								}
							}
							// After registering, a cancel permit sets abort. Otherwise the thread
							// sleeps 50 ms. Either way success is then set and the loop ends.
							if(!hasAvailablePermit(abortSignal) && !abort){
								//Allow time to add the thread to the list of threads
								try {
									Thread.sleep(50);
									Thread.yield();
								} catch (InterruptedException e) {
								}
							}else{
								abort = true;
							}
						}
						success = true;
					}
				}
			}catch (Throwable t){
			}
		}
	}
	
	/**
	 * Represents one upload connection plus the writer that runs on its own thread. The
	 * constructor connects via initConnection. run streams 8192-byte chunks until abort, cancel or
	 * stop, then releases doneSignal so runUploadTest can drop the connection. errorCode records
	 * the failing stage: 1 no connection, 2 request method, 3 connect, 4 output stream.
	 */
	public class UploadData implements Runnable{
		private final String tag = UploadData.class.getSimpleName();
		
		private Semaphore abortSignal;
		private Semaphore stopSignal;
		private Semaphore doneSignal;
		private Semaphore startedSignal;
		
		private HttpURLConnection connection = null;
		private URL url;
		private OutputStream outputStream = null;
		private CountingOutputStream bufferedOutput = null;
		private OkHttpClient client;
		
		/**
		 * Grows by 8192 per write call and is read only in the status message logged after an
		 * abort.
		 */
		private Integer bytesWritten = 0;

		/**
		 * These timestamps are copied into each per-socket Sample at the end of a run: connect
		 * start, registration time, and the time of the last write or failure.
		 */
		private long connectStartTime = 0;
		private long firstWriteTime = 0;
		private long lastWriteTime = 0;
		private int errorCode = 0;
		private int threadId;
		private int socketNo;
		private String resultMessage;
		private boolean failed = false;
		private ArrayList<byte[]> payloadChunks;
		
		UploadData(URL url, Semaphore abortSignal, Semaphore stopTest, Semaphore startedTest, int socketNo){
			this.url = url;
			this.client = new OkHttpClient();
			this.abortSignal = abortSignal;
			this.stopSignal = stopTest;
			// Created here rather than passed in. run releases it when writing ends, and
			// runUploadTest polls it with tryAcquire.
			this.doneSignal = new Semaphore(0);
			this.startedSignal = startedTest;
			this.socketNo = socketNo;
			// initConnection both sets failed and returns it, so this assignment stores the same
			// value.
			this.failed = initConnection();
		}
		
		@Override
		public void run(){
			this.threadId = android.os.Process.myTid();
			this.resultMessage = "OK";
			String logPrefix = "Upload test thread ["+this.threadId+"] - ";
			try{
				boolean abort = false;
				if(RootApplication.isLoggingEnabled2())
					Log.e(TAG, "Run UploadData on tid: " + this.threadId);

				try{
					// If the output stream cannot be obtained, error code 4 is recorded and the
					// write loop is skipped. The started signal is still released below, so
					// runUploadTest does not sit out its 250 ms wait.
					outputStream = connection.getOutputStream();

				}catch (IOException ioex){
					if(RootApplication.isLoggingEnabled2())
						if(Thread.currentThread().getStackTrace()[2] != null)
							Log.e(TAG, "IOException - httpURLConnection.getOutputStream:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

					this.lastWriteTime = System.currentTimeMillis();
					this.errorCode = 4;
					this.resultMessage = logPrefix + "OutputStream IO exception";
					abort = true;
				}
				this.bufferedOutput = new CountingOutputStream(outputStream, 8192);

				// Releasing started lets runUploadTest's tryAcquire succeed, so it moves on to
				// launch the next socket.
				if(startedSignal != null) {
					this.startedSignal.release();
					Thread.yield();
				}

				// Clears any leftover done permit before writing, so a later release marks only
				// the end of this run.
				this.doneSignal.drainPermits();
				
				//Write data
				while(!abort && (this.abortSignal == null || this.abortSignal.availablePermits()==0) && (this.stopSignal == null || this.stopSignal.availablePermits()==0) && this.bufferedOutput !=null) {
					try {
						bufferedOutput.write(payloadChunks.get(socketNo));
						this.bytesWritten += 8192;
						socketNo=(socketNo+1)%4;
					}catch(NullPointerException ex){
						this.resultMessage = logPrefix + "NPE: " + ex.getMessage();
						abort = true;
					}catch(SocketTimeoutException e){
						this.resultMessage = logPrefix + "Socket Timeout Exception: "+ e.getMessage();
						abort = true;
					}catch(SocketException e){
						this.resultMessage = logPrefix + "Socket Exception: "+ e.getMessage();
						abort = true;
					}catch(IOException e){
						this.resultMessage = logPrefix + "IOException: "+ e.getMessage();
						abort = true;
					}
					this.lastWriteTime = System.currentTimeMillis();
					Thread.yield();
				}
				
				// Only aborts are reported to RecordStore, together with the byte count. A normal
				// stop through stopSignal records nothing here.
				if(abort){
					RecordStore.getInstance(context).updateTestStatus(this.resultMessage + " after writing " + bytesWritten + " bytes");
				}

				// This release is skipped if a Throwable escapes the code above, but the streams
				// are still closed in finally.
				this.doneSignal.release();
			}catch(Throwable t){

			}finally {
				closeStreams();
			}
		}
		
		/**
		 * Closes the buffered wrapper, then the raw stream, then disconnects, nulling each so a
		 * repeat call does nothing further. Exceptions are swallowed, and IO failures are logged
		 * when logging is on. It is called from run's finally, from initConnection on failure, and
		 * by runUploadTest for connections without a writer.
		 */
		private void closeStreams(){
			try {
				if (bufferedOutput != null) bufferedOutput.close();
			}catch (IOException e) {
				if (RootApplication.isLoggingEnabled2())
					Log.e(tag, "IOException:close - mUploadTestOutputStream.close()");
			}catch(Exception e){}
			bufferedOutput = null;

			try {
				if (outputStream != null) outputStream.close();
			}catch (IOException e) {
				if (RootApplication.isLoggingEnabled2())
					Log.e(tag, "IOException:close - mOutputStream.close()");
			}catch(Exception e){}
			outputStream = null;

			try {
				if (connection != null) connection.disconnect();
			}catch(Exception e){}
			connection = null;
		}

		/**
		 * Builds a POST on an OkHttp client whose sockets come from BufferedSocketFactory(16384),
		 * and connects at once. Returns true on failure. The four random 8192-byte payload chunks
		 * are built only on success. On failure the streams are closed and lastWriteTime is
		 * stamped.
		 */
		private boolean initConnection(){
			BufferedSocketFactory socketFactory = new BufferedSocketFactory(16384);
			client.setSocketFactory(socketFactory);

			connection = new OkUrlFactory(client).open(url);

			// With logging on, the host is resolved just to log its IP, which adds a DNS lookup
			// before the connect.
			if(RootApplication.isLoggingEnabled2()){
				try {
					String hostname = this.connection.getURL().getHost();
					String ipAddress = InetAddress.getByName(hostname).getHostAddress();
					Log.i(tag, "Upload test -socket- host["+hostname+"] @ ip: "+ipAddress);

				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
			}
			failed = connection == null;

			if(failed){
				this.resultMessage = "OPEN_CONNECTION_IO_EXCEPTION";
				if (RootApplication.isLoggingEnabled2())
					Log.e(tag, "Upload test -socket init- HttpUrlConnection==null: "+resultMessage);
				this.errorCode = 1;
				failed = true;
			}else {
				this.connection.setDoOutput(true);
				this.connection.setUseCaches(false);
				this.connection.setRequestProperty("Content-Type", "application/octet-stream");
				this.connection.setReadTimeout(8000);
				this.connection.setConnectTimeout(8000);
				// Declares a fixed body length of 1024 × 1024 × 1024 = 1073741824 bytes. The body
				// is streamed rather than buffered, and the writer keeps writing until signalled
				// to stop.
				this.connection.setFixedLengthStreamingMode(1024L*1024*1024);

				try {
					connection.setRequestMethod("POST");
				} catch (ProtocolException e) {
					this.resultMessage = "GET_REQUEST_METHOD_PROTOCOL_EXCEPTION";
					if (RootApplication.isLoggingEnabled2())
						Log.e(tag, "Upload test -socket init- request POST: " + resultMessage);
					this.errorCode = 2;
					failed = true;
				}

				if(!failed) {
					try {
						connection.connect();
					} catch (SocketTimeoutException e) {
						this.resultMessage = "SOCKET_TIMEOUT_EXCEPTION";
						if (RootApplication.isLoggingEnabled2())
							Log.e(tag, "Upload test -socket init- HttpUrlConnection connect: " + resultMessage);
						this.errorCode = 3;
						failed = true;
					} catch (IOException e) {
						this.resultMessage = "CONNECT_IO_EXCEPTION";
						if (RootApplication.isLoggingEnabled2())
							Log.e(tag, "Upload test -socket init- HttpUrlConnection connect: " + resultMessage);
						this.errorCode = 3;
						failed = true;
					}
				}
			}

			if(!failed) {
				payloadChunks = new ArrayList<byte[]>(4);
				for (int i = 0; i < 4; i++) {
					byte[] chunk = new byte[8192];
					// Each chunk gets its own Random, so the four chunks hold different bytes.
					new Random().nextBytes(chunk);
					payloadChunks.add(i, chunk);
				}
			}else{
				closeStreams();
				this.lastWriteTime = System.currentTimeMillis();
			}

			return failed;
		}

		public boolean hasFailed(){
			return this.failed;
		}

		public CountingOutputStream getOutput(){
			return this.bufferedOutput;
		}

		public HttpURLConnection getConnection(){
			return this.connection;
		}
	}

	private boolean cancelled;
	private int socketIndex;

	/**
	 * A null-safe peek at a semaphore. It never acquires, so every caller can see the same
	 * released permit.
	 */
	private static boolean hasAvailablePermit(Semaphore pos){return (pos != null && pos.availablePermits()>0);}

	private long startTime;
	private long firstConnectionTime;
	private long lastConnectionTime;
	/**
	 * Holds one list of per-sample byte counts for each started writer. An entry is removed at the
	 * same index when its writer finishes. A list with no nonzero entry counts as an error in the
	 * final tally.
	 */
	private List<List<Integer>> perSocketSamples;
	private Context context;
	
	/**
	 * Drives one whole upload test and writes every outcome into transferState.transport. count
	 * codes set here: 6 no connection, 7 no samples, 9 or 10 when failures match connections, 10
	 * when every writer has finished mid-run, and 11 on cancel or interruption.
	 */
	public void runUploadTest(Context context, Semaphore testCancelledSignal, TransferState transferState){
		this.context = context;
		TelephonyInfo info = TelephonyInfo.getInstance(this.context);
		// type stays -1 unless a connected network is recorded later, where it becomes 1 for Wi-Fi
		// and 0 otherwise.
		transferState.transport.type = -1;
		Object syncLock = new Object();
		
		URL url = null;
		try {
			url = new URL(transferState.settings.url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		//Reset the connection timings
		this.startTime = 0;
		this.firstConnectionTime = 0;
		this.lastConnectionTime = 0;
		this.socketIndex=0;
		// runSignal is the all-connected signal released by the initializers. doneSignal here is
		// the stop-initializers permit they check, not a per-connection done signal.
		Semaphore runSignal = new Semaphore(0);
		Semaphore doneSignal = new Semaphore(0);

		//Create a job per socket to open a connection.
		List<SocketInitializer> initThreads = new ArrayList<SocketInitializer>(transferState.settings.socketCount);
		this.startTime = System.currentTimeMillis();
		for(int i = 0; i < transferState.settings.socketCount; i++) {
			// The argument order maps testCancelledSignal to abortSignal, runSignal to doneSignal,
			// and doneSignal to the initializer's permit.
			initThreads.add(new SocketInitializer(transferState, url, testCancelledSignal, runSignal, syncLock, doneSignal));
			initThreads.get(i).setName("SocketInitialize-"+i);
			initThreads.get(i).start();
		}

		//Allow 8secs for the initializers run and prepare
		long time1 = SystemClock.elapsedRealtime();
		// Waits up to 8000 ms, polling every 250 ms. A partial set of connections still goes ahead
		// below if at least one registered.
		boolean connected = waitForConnections(8000, runSignal, testCancelledSignal, transferState);
		if(!connected){
			RecordStore.getInstance(this.context).updateTestStatus("Upload test init - No data connections made within 5 secs.");
		}
		
		if(hasAvailablePermit(testCancelledSignal))
			cancelled = true;
		
		if(transferState.transport.retryCount >= 1 && !cancelled){
			//Stop the socket initializers
			doneSignal.release();

			int sockets;
			synchronized(syncLock){
				sockets = (transferState.pendingRequests != null) ? transferState.pendingRequests.size() : 0;
			}
			this.perSocketSamples = new ArrayList<>(sockets);

			int started = 0;
			// Starts writers one at a time, waiting up to 5 × 50 ms = 250 ms for each started
			// signal before moving on. started counts launched writers, so cleanup releases stop
			// signals for those and closes the rest.
			for (int i = 0; i < sockets && !cancelled; i++) {
				//write data to each socket
				this.perSocketSamples.add(new ArrayList<Integer>());
				Thread t = new Thread(transferState.pendingRequests.get(i));
				t.setName("UploadSocket-"+i);
				t.start();
				started = i + 1;
				//Give the writer a short time to start
				int timeout = 5;
				while (!transferState.downloadPermits.get(i).tryAcquire() && !cancelled && timeout > 0) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						cancelled = true;
					}
					timeout--;
					if (hasAvailablePermit(testCancelledSignal))
						cancelled = true;
				}
			}

			// If cancelled during startup, launched writers are stopped, unlaunched connections
			// are closed, count is set to 11, and the method returns without filling results.
			if(cancelled){

				//If we have any sockets there, close them
				synchronized (syncLock){
					sockets = (transferState.pendingRequests != null) ? transferState.pendingRequests.size() : 0;
				}
				if(sockets > 0) {
					for (int i = 0; i < sockets; i++) {
						UploadData data;
						synchronized (syncLock){
							data = transferState.pendingRequests.get(i);
						}
						if (i < started) data.stopSignal.release(); else data.closeStreams();
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {}
					}
				}
				transferState.transport.count = 11;

				return;
			}

			try {
				Throttle.waitThrottled(time1, 500, SystemClock.elapsedRealtime()-transferState.bytesSent, transferState.bytesReceived, transferState.activeCount, testCancelledSignal);
			} catch (InterruptedException e) {
				cancelled = true;
			}
			// The peak rate reported by Throttle replaces activeCount before measuring starts.
			transferState.activeCount = Throttle.getPeakRate();

			ConnectionTracker configChange = new ConnectionTracker(this.context);
			DataUsageTracker schedTracker = new DataUsageTracker();
			boolean errorCondition = false;

			if(!cancelled) {
				//Record the network in use.
				if(info.isConnected()){
					transferState.transport.name = OperatorNameHelper.getOperatorName(this.context);
					transferState.transport.type = info.isWifi() ? 1 : 0;
				}
				schedTracker.captureStart(this.context);

				//Begin sending data to all the sockets connected.
				int target = transferState.settings.initialDelayMillis + 500;
				long sampleStart = SystemClock.elapsedRealtime();
				// repeatCondition forces the connectivity check and the finished-writer sweep on
				// the first tick only.
				boolean repeatCondition = true;
				long lastTick = sampleStart;
				long throughputTime = 0;
				int i = 0;
				int completedTasks = 0;
				int throughputTotal = 0;
				while(!cancelled && target >= 0 && !errorCondition) {
					if(hasAvailablePermit(testCancelledSignal)){
						transferState.transport.count = 11;
						cancelled = true;
						break;
					}

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						transferState.transport.count = 11;
						cancelled = true;
						break;
					}
					long time2wait = (SystemClock.elapsedRealtime()-sampleStart);
					// Adds the time since the last sample on every tick, so it grows faster than
					// wall time. With 100 ms ticks and no sample in between, it reads 100, then
					// 300, then 600 ms.
					throughputTime += time2wait;

					if(throughputTime >= transferState.settings.throughputIntervalMillis || repeatCondition){
						configChange.isConnected();
						throughputTime = 0;
					}

					// Sweeps for writers whose done permit is available. Each one is removed at
					// index j from all four lists and perSocketSamples. j and sockets step back so
					// the entry that moves into j is not skipped. If no connections remain, the
					// run ends with count 10.
					if(time2wait >= transferState.settings.sampleIntervalMillis || repeatCondition){
						//check for any completed flushes
						synchronized (syncLock) {
							sockets = (transferState.pendingRequests != null) ? transferState.pendingRequests.size() : 0;
						}
						if(sockets > 0) {
							completedTasks = 0;
							for (int j = 0; j < sockets; j++) {
								UploadData tested;
								synchronized (syncLock) {
									tested = transferState.pendingRequests.get(j);
								}
								if (tested.doneSignal.tryAcquire()) {
									tested.doneSignal.drainPermits();
									synchronized (syncLock) {
										//Remove it from the request queue
										transferState.pendingRequests.remove(j);
										transferState.uploadPermits.remove(j);
										transferState.downloadPermits.remove(j);
										transferState.connections.remove(j);
									}
									started--;
									completedTasks++;
									if(j < this.perSocketSamples.size())
										this.perSocketSamples.remove(j);
									j--;
									sockets--;
								}
							}
						}else{
							transferState.transport.count = 10;
							errorCondition = true;
							completedTasks = 0;
						}
						repeatCondition = false;
					}

					// For example, 1,250,000 bytes over 1.0 s gives 1,250,000 × 8 / 1000 = 10000
					// kbit/s, dispatched as 10.0. The first sample (i == 1) is neither dispatched
					// nor averaged, so the running mean divides by i - 1.
					if (time2wait >= transferState.settings.sampleIntervalMillis) {
						final long time3 = SystemClock.elapsedRealtime();
						i++;
						float seconds = (int) (time3 - sampleStart) / 1000f;
						// completedTasks, passed as statusCode, is the number of writers removed
						// by the most recent sweep.
						int byteTotal = (int) recordSample(transferState, completedTasks, syncLock, seconds);
						sampleStart = SystemClock.elapsedRealtime();

						int throughput = (int) (byteTotal * (1f / seconds * 8f / 1000f));
						if (i > 1) {
							throughputTotal += throughput;
							MainThreadHolder.getInstance().dispatchResult(new Sample2(i - 1, throughput / 1000f, throughputTotal / (i - 1) / 1000f));
						}
					}

					// target drops by the real elapsed time since the previous tick, so sleep
					// overrun shortens the run rather than lengthening it.
					target = (int) (target - (SystemClock.elapsedRealtime() - lastTick));
					lastTick = SystemClock.elapsedRealtime();

					// This is the same peak update as in waitForConnections, repeated on every
					// tick.
					if(transferState.bytesReceived > 0){
						int rateAccurate = (int) (1000f * (((float) (SystemClock.elapsedRealtime() - transferState.bytesSent) / ((float) transferState.bytesReceived))));
						if (rateAccurate > transferState.activeCount) {
							transferState.activeCount =  rateAccurate;
						}
					}
				}
				schedTracker.captureEnd(this.context);
			}

			transferState.transport.samples = null;

			//If we have any sockets there, close them
			synchronized (syncLock) {
				sockets = (transferState.pendingRequests != null) ? transferState.pendingRequests.size() : 0;
			}
			if(sockets > 0) {
				transferState.transport.samples = new ArrayList<Sample>(sockets);
				for (int i = 0; i < sockets; i++) {
					UploadData data;
					synchronized (syncLock) {
						data = transferState.pendingRequests.get(i);
					}
					// Ends each writer's loop, or closes a connection that has no writer, spaced
					// 10 ms apart; the sample copies that socket's
					// timings and error code.
					if (i < started) data.stopSignal.release(); else data.closeStreams();
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						cancelled = true;
					}
					// The stop signal is released before this copy, so lastWriteTime may still
					// move after it is read.
					Sample sample = new Sample();
					sample.sampleTime = data.connectStartTime;
					sample.systemTime = data.firstWriteTime;
					sample.elapsedTime = data.lastWriteTime;
					sample.value = data.errorCode;
					transferState.transport.samples.add(sample);
				}
			}

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				cancelled = true;
			}
			
			if(!cancelled){
				// Folds the CellSamples that recordSample appended, in order, into compact strings
				// and summary rates.
				int count = transferState.callbacks.size();
				if (count > 0) {
					float distanceAccuracy = 0f;
					float distanceToCell = 0f;
					float maxLinkSpeed = 0f;
					float minLinkSpeed = 268435455;

					int completed = 0;
					float accuracy = 0f;
					int max = transferState.settings.socketCount;
					int[] buf = new int[max];
					StringBuilder timeSuffix = new StringBuilder();
					StringBuilder byteSuffix = new StringBuilder();

					for (int i = 0; i < count; i++) {
						CellSample cell = transferState.callbacks.get(i);
						// Capped at socketCount because buf has that length. A sample with fewer
						// entries adds only those entries.
						int socketescount = Math.min(transferState.settings.socketCount, cell.neighbourCellIds.length);

						//roundOff bandwidth to reduce numbers captured
						for (int j = 0; j < socketescount; j++) buf[j] += cell.neighbourCellIds[j];
						accuracy += cell.accuracy;
						// Samples accumulate until their summed accuracy exceeds 0.5, then one
						// group is written. The sum goes to timeSuffix and the per-socket sums to
						// byteSuffix, comma-separated, with groups joined by ';' in byteSuffix and
						// ',' in timeSuffix. For example, at 0.3 per sample a group closes every
						// second sample, at 0.6.
						if (accuracy > .5d) {
							timeSuffix.append(Float.toString(accuracy));
							for (int j = 0; j < socketescount; j++) {
								byteSuffix.append(Integer.toString(buf[j]));
								if (j < cell.neighbourCellIds.length - 1) byteSuffix.append(",");
							}

							if (i < count - 1) {
								byteSuffix.append(";");
								timeSuffix.append(",");
							}
							//reset buffer.
							for (int j = 0; j < max; j++) buf[j] = 0;
							accuracy = 0f;
						}
						//assignments
						transferState.uploadBytes += cell.cellId;

						// The first and last samples are left out of the totals and the max/min of
						// cellId / accuracy. With three samples, only the middle one counts.
						if (i != 0 && i != count - 1){
							distanceToCell += cell.cellId;
							distanceAccuracy += cell.accuracy;
							completed += cell.channel;
							float tempSpeed = cell.cellId / cell.accuracy;
							maxLinkSpeed = tempSpeed > maxLinkSpeed ? tempSpeed : maxLinkSpeed;
							minLinkSpeed = tempSpeed < minLinkSpeed ? tempSpeed : minLinkSpeed;
						}
					}
					transferState.transport.label = byteSuffix.toString();
					transferState.transport.url = timeSuffix.toString();

					if (!errorCondition && count > 2) {
						// For example, a summed cellId of 2,500,000 over a summed accuracy of 2.0
						// gives 8 × 1,250,000 / 1000 = 10000.
						transferState.transport.progress = 8f * (distanceToCell / distanceAccuracy) / 1000;
						transferState.transport.scale = 8f * maxLinkSpeed / 1000;
						transferState.transport.alpha = 8f * minLinkSpeed / 1000;

						if(RootApplication.isLoggingEnabled2())
							Log.e(TAG, "Final - byteTotal: " + distanceToCell + " over t=" + distanceAccuracy + " --- converted to kb: " + distanceToCell * 8f / 1000);

					} else {
						transferState.transport.progress = 0;
						transferState.transport.scale = 0;
						transferState.transport.alpha = 268435455;
					}


					int errors = 0;


					//Check for socket specific failures
					for(int i=0; i<this.perSocketSamples.size(); i++){
						boolean missingResponse = true;
						int c = this.perSocketSamples.get(i) != null ? this.perSocketSamples.get(i).size() : 0;
						for(int j=0; j<c; j++){
							if(this.perSocketSamples.get(i).get(j)!=0){
								missingResponse = false;
								break;
							}
						}
						if(missingResponse)
							errors++;
					}

					//If all connections are errors, then notify
					transferState.transport.maxRetries = errors + completed;
					// maxRetries is the error count plus the summed channel values of the middle
					// samples. When it equals the registered connection count, a positive middle
					// cellId total gives 9, otherwise 10.
					if (transferState.transport.maxRetries == transferState.transport.retryCount) {
						if (distanceToCell > 0)
							transferState.transport.count = 9;
						else
							transferState.transport.count = 10;
					}
				}else{
					transferState.transport.count = 7;
					transferState.transport.progress = 0;
					transferState.transport.scale = 0;
					transferState.transport.alpha = 268435455;
					transferState.transport.maxRetries = 0;
				}
			}else{
				//some kind of internal error stopping
				transferState.transport.count = 11;
				transferState.transport.progress = 0;
				transferState.transport.scale = 0;
				transferState.transport.alpha = 268435455;
				transferState.transport.maxRetries = 0;
			}
			transferState.transport.schedule = schedTracker;
			// type 0 fills startTime and lastUpdate. Any other type, including -1, fills endTime
			// and deadline. Each field takes the tracker's transmit delta when it is positive and
			// falls back to uploadBytes otherwise.
			if(transferState.transport.type == 0){

				transferState.transport.startTime = (schedTracker.getUidTxDelta() > 0) ? schedTracker.getUidTxDelta() : transferState.uploadBytes;
				transferState.transport.lastUpdate = (schedTracker.getMobileTxDelta() > 0) ? schedTracker.getMobileTxDelta() : transferState.uploadBytes;
				transferState.transport.timeout = (schedTracker.getTotalTxDelta() > 0) ? schedTracker.getTotalTxDelta() : transferState.uploadBytes;
			}else{
				transferState.transport.endTime = (schedTracker.getUidTxDelta() > 0) ? schedTracker.getUidTxDelta(): transferState.uploadBytes;
				transferState.transport.deadline = (schedTracker.getMobileTxDelta() > 0) ? schedTracker.getMobileTxDelta(): transferState.uploadBytes;
				transferState.transport.timeout = (schedTracker.getTotalTxDelta() > 0) ? schedTracker.getTotalTxDelta(): transferState.uploadBytes;
			}
			transferState.transport.config = configChange;
			transferState.transport.createdAt = this.startTime;
			// These are offsets from the run start to the first and to the last registration, or 0
			// when no connection registered.
			transferState.transport.updatedAt = (this.firstConnectionTime > 0) ? this.firstConnectionTime - transferState.transport.createdAt : 0;
			transferState.transport.expiresAt = (this.lastConnectionTime > 0) ? this.lastConnectionTime - this.startTime : 0;
			// Nulling the lists under the lock makes any late initializer close its connection
			// instead of registering it.
			synchronized (syncLock) {
				transferState.uploadPermits = null;
				transferState.downloadPermits = null;
				transferState.pendingRequests = null;
				transferState.callbacks = null;
				transferState.connections = null;
			}
			
			return;
		}else{
			//log the initialize error
			doneSignal.release();
			
			int sockets;
			synchronized(syncLock){
				sockets = (transferState.pendingRequests != null) ? transferState.pendingRequests.size() : 0;
			}
			//If we have any sockets there, close them
			if(sockets > 0) {
				for (int i = 0; i < sockets; i++) {
					UploadData data;
					synchronized (syncLock){
						data = transferState.pendingRequests.get(i);
					}
					data.closeStreams();
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {}
				}
			}
			transferState.transport.createdAt = this.startTime;
			transferState.transport.updatedAt = (this.firstConnectionTime > 0) ? this.firstConnectionTime - transferState.transport.createdAt : 0;
			transferState.transport.expiresAt = (this.lastConnectionTime > 0) ? this.lastConnectionTime - this.startTime : 0;

			if(cancelled)
				transferState.transport.count = 11;
			else
				transferState.transport.count = 6;
		}
	}
	
	/**
	 * Polls every 250 ms for the all-connected permit, subtracting real elapsed time from endTime.
	 * It stops when the permit appears, a cancel permit appears, the thread is interrupted, or
	 * time runs out. Returns true only when the permit appeared, and resets cancelled first.
	 */
	private boolean waitForConnections(long endTime, Semaphore connectedSignal, Semaphore cancelSignal, TransferState transferState){
		boolean result = false;
		cancelled = false;
		long time1 = SystemClock.elapsedRealtime();
		while(endTime > 0 && !result && !cancelled){
			if(transferState.bytesReceived > 0){
				// Keeps the highest value of 1000 × (now − bytesSent) / bytesReceived in
				// activeCount. It is skipped while bytesReceived is 0.
				int rateAccurate = (int) (1000f * (((float) (SystemClock.elapsedRealtime() - transferState.bytesSent) / ((float)transferState.bytesReceived))));
				if (rateAccurate > transferState.activeCount) {
					transferState.activeCount =  rateAccurate;
				}
			}
			if(hasAvailablePermit(connectedSignal)){
				result = true;
			}else{
				try {
					Thread.sleep(250);
				} catch (InterruptedException e) {
					cancelled = true;
					continue;
				}
				endTime -= SystemClock.elapsedRealtime() - time1;
				time1 = SystemClock.elapsedRealtime();
				if(hasAvailablePermit(cancelSignal)){
					cancelled = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Record the bytes written by each socket since the last sample
	 * @return the total bytes written by all sockets
	 */
	public double recordSample(TransferState transferState, int statusCode, Object syncLock, float accuracy){
		// Reads each pending request's counted bytes and appends them per socket to
		// perSocketSamples. It also builds a new CellSample with the total, mean, max, min and
		// standard deviation. With a null lock, four zero entries are recorded, because no request
		// is read and myByteCount stays 0.
		int sockets;
		if(syncLock!=null){
			synchronized(syncLock){
				sockets = transferState.pendingRequests.size();
			}
		}else{
			sockets = 4;
		}
		List<Integer> socketList = new ArrayList<>(sockets);
		// channel tracks the largest count. cellId starts at 268435455 and keeps the smallest, so
		// with zero sockets it keeps that value.
		int myByteCount = 0, channel = 0, bytesTotal = 0, cellId = 268435455;

		for(int i=0;i<sockets; i++){
			UploadData request;
			if(syncLock!=null){
				synchronized(syncLock){
					request = transferState.pendingRequests.get(i);
				}
			}else{
				request = null;
			}

			if(request != null){
				CountingOutputStream output = request.getOutput();
				if(output != null)
					myByteCount = output.takeByteCount();
				else
					myByteCount = 0;
			}
			socketList.add(myByteCount);
			if(i<this.perSocketSamples.size()){
				if(this.perSocketSamples.get(i)!=null){
					this.perSocketSamples.get(i).add(myByteCount);
				}
			}
			bytesTotal += myByteCount;
			channel = (myByteCount > channel) ? myByteCount : channel;
			cellId = (myByteCount < cellId) ? myByteCount : cellId;
		}
		// Divides as integers before widening, so 10 bytes over 4 sockets gives a mean of 2.0, not
		// 2.5.
		double mean = sockets > 0 ? bytesTotal / sockets : 0;
		double deviation = calculateStdDev(socketList);
		CellSample cellSample = new CellSample(bytesTotal, socketList, mean, channel, cellId, deviation, sockets, statusCode, accuracy);
		transferState.callbacks.add(cellSample);
		return bytesTotal;

	}

	/**
	 * Calculate the sample standard deviation of a list of byte counts
	 */
	double calculateStdDev(List<Integer> measures) {
		// Returns NaN for fewer than two values and divides by n - 1. For example, [2, 4] has mean
		// 3, squared deviations summing to 2, and a result of sqrt(2 / 1) ≈ 1.414.
		int n = measures.size();
		if (n < 2) {
			return Double.NaN;
		}
		double avg = 0;
		for (int i = 0; i < n; i++) {
			avg += measures.get(i);	
		}
		avg /= n;	
		double sum = 0;
		for (int i = 0; i < n; i++) {
			double val = measures.get(i) - avg;	
			sum += val * val;	
		}
		return Math.sqrt(sum / (n - 1));
	}
}
