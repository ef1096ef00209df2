package unnamed;

import android.content.Context;
import android.util.Log;

import com.squareup.otto.Subscribe;
import com.zennovex.application.RootApplication;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.data.provider.SequenceContract;

import java.util.concurrent.Semaphore;

/**
 * Speed Test Management class
 */
public class SpeedTestManager implements PlaybackListener {

  private static final String TAG = SpeedTestManager.class.getSimpleName();

  final UploadTestRunnable uploadTask;

  final TimedSampleTask downloadTask;

  /**
   * Starts with no permits. A permit marks the current phase as cancelled. onTestEnd aggregates
   * only while no permit is available, and resumeTests and resetState drain it again.
   */
  final Semaphore completionSignal;

  final ParsedRecord testConfig;

  /**
   * 0 selects the download task; any other value selects the upload task.
   */
  int direction;
  /**
   * subtestCount counts from 1 and rises only after an upload, so it is never zero when used as
   * the divisor in onTestEnd.
   */
  int subtestCount, maxSubtests;
  /**
   * Incremented on every task start and handed to the task. pauseTests steps it back, so the rerun
   * reuses the same number.
   */
  int iteration;

  long startTime;

  float firstSumMbps, firstAverage;
  long firstSumBytes;
  long firstSumCellMb;
  int firstCount, firstMaxMbps;

  float secondSumMbps, secondAverage;
  long secondSumBytes;
  long secondSumCellMb;
  int secondCount, secondMaxMbps;

  public SpeedTestManager() {
    ConnectionSettings connSettings;

    ClientConfig config = ClientConfig.getInstance();

    completionSignal = new Semaphore(0);

    testConfig = new ParsedRecord();

    testConfig.header = new DownloadTask();
    testConfig.header.request = new ConnectionSettings();
    connSettings = testConfig.header.request;
    connSettings.connectTimeout = 5000;
    connSettings.throughputIntervalMillis = 100;
    connSettings.sampleIntervalMillis = 500;
    connSettings.socketCount = 4;
    connSettings.maxRetries = 3;
    // The config value is in seconds, e.g. 5 gives 5000 ms.
    connSettings.initialDelayMillis = config.getDownloadTestDuration() * 1000;
    connSettings.startOffset = 0;
    connSettings.endOffset = 0;
    connSettings.proxy = null;
    connSettings.url = "http://" + config.getSpeedHost() + config.getSpeedGetPath();
    downloadTask = new TimedSampleTask(0, 10, 101, 110f, completionSignal, testConfig.header);

    testConfig.payload = new TransferState();
    testConfig.payload.settings = new ConnectionSettings();
    connSettings = testConfig.payload.settings;
    connSettings.connectTimeout = 5000;
    connSettings.throughputIntervalMillis = 100;
    connSettings.sampleIntervalMillis = 500;
    connSettings.socketCount = 4;
    connSettings.maxRetries = 3;
    // The config value is in seconds, e.g. 5 gives 5000 ms.
    connSettings.initialDelayMillis = config.getUploadTestDuration() * 1000;
    connSettings.startOffset = 0;
    connSettings.endOffset = 0;
    connSettings.proxy = null;
    connSettings.url = "http://" + config.getSpeedHost() + config.getSpeedPostPath();
    uploadTask = new UploadTestRunnable(1, 5, 51, 55f, completionSignal, testConfig.payload);
  }

  @Override
  public void stopTests() {
    completionSignal.release();
  }

  @Override
  public void resumeTests() {
    // Clears any permit left by pauseTests, so this phase's end event is aggregated again.
    completionSignal.drainPermits();

    if (direction == 0) {
      startDownload();
    } else {
      startUpload();
    }
  }

  @Override
  public void initialize() {
    MainThreadHolder.getInstance().register(this);
  }

  @Override
  public void release() {
    MainThreadHolder.getInstance().unregister(this);
  }

  void resetState()
  {
    firstSumMbps = firstAverage = 0;
    firstSumBytes = firstSumCellMb = 0l;
    firstCount = 0;

    firstMaxMbps = 0;

    secondSumMbps = secondAverage = 0;
    secondSumBytes = secondSumCellMb = 0l;
    secondCount = 0;

    secondMaxMbps = 0;

    subtestCount = 1;
    iteration = 0;

    // Shared by both tasks and every subtest of this run, and sent with every posted sample.
    startTime = System.currentTimeMillis();
    completionSignal.drainPermits();
  }

  void startDownload()
  {
    direction = 0;
    downloadTask.done = false;
    downloadTask.running = false;
    iteration++;

    long seqId = ProviderQueryHelper.getInstance((Context) null).queryLongValue(SequenceContract.getContentUri());

    downloadTask.start(startTime, iteration, seqId);

    Thread thread = new Thread(downloadTask);
    thread.setName("STR-dl-"+System.currentTimeMillis());
    thread.start();
  }

  void startUpload()
  {
    direction = 1;
    uploadTask.done = false;
    uploadTask.running = false;
    iteration++;

    long seqId = ProviderQueryHelper.getInstance((Context) null).queryLongValue(SequenceContract.getContentUri());

    uploadTask.start(startTime, iteration, seqId);

    Thread thread = new Thread(uploadTask);
    thread.setName("STR-ul-"+System.currentTimeMillis());
    thread.start();
  }

  @Subscribe
  public void onTestEnd(TimedSample2 sample)
  {
    if (RootApplication.isLoggingEnabled())
    {
      Log.d(TAG, "onTestEnd - mResultCode = " + sample.stopReason + " - cell MB: "+sample.primaryValue +" -- avg Mbps: "+sample.weight);
    }

    // Results are added to the sums only if they have code 0 or 9 and no cancel permit is pending.
    // Everything else is reported as a raw measurement.
    if (completionSignal.availablePermits() <= 0 && (sample.stopReason == 0 || sample.stopReason == 9))
    {
      float sum; long sumBytes, sumCellMb;
      if (sample.axisIndex == 0)
      {
        sum = firstSumMbps += sample.weight;
        sumBytes = firstSumBytes += sample.secondaryValue;
        sumCellMb = firstSumCellMb += sample.primaryValue;
      }
      else
      {
        sum = secondSumMbps += sample.weight;
        sumBytes = secondSumBytes += sample.secondaryValue;
        sumCellMb = secondSumCellMb += sample.primaryValue;
      }

      // The average divides the running sum by subtestCount. For example, 10 then 20 Mbps in
      // subtests 1 and 2 gives 15.
      MainThreadHolder.getInstance().dispatchResult(new CellSignalSample(sample.axisIndex, sample.stopReason, sample.columnCount,
          sample.label, sumCellMb, sumBytes, startTime, subtestCount, sample.elapsedMillis,
          sample.weight, sum/subtestCount));

      // A finished download always leads on to the cell download starter. Only a finished upload
      // advances the subtest counter.
      if (sample.axisIndex == 0)
      {
        Thread thread = new Thread(new CellDownloadStarter(this));
        thread.setName("STSR-mcd-"+System.currentTimeMillis());
        thread.start();
      }
      else if (++subtestCount > maxSubtests)
      {
        // After the last upload, subtestCount is one past the limit, so subtestCount - 1 is the
        // number completed. For example, maxSubtests 3 reports 3.
        Thread thread = new Thread(new ReportTask(this, subtestCount - 1));
        thread.setName("STSR-scd-"+System.currentTimeMillis());
        thread.start();
      }
      else
      {
        Thread thread = new Thread(new MultiSubtestStarter(this));
        thread.setName("STSR-msd-"+System.currentTimeMillis());
        thread.start();
      }
    }
    else
    {
      // Result code 11 skips the index notice but still posts the measurement, as a pause. A
      // phase that stopTests ended (its task not marked running by pauseTests) posts nothing.
      if (sample.stopReason != 11) {
        MainThreadHolder.getInstance().dispatchResult(new IndexHolder(subtestCount));
      } else if (!(sample.axisIndex == 0 ? downloadTask.running : uploadTask.running)) {
        return;
      }

      MainThreadHolder.getInstance().dispatchResult(new CellMeasurement(sample.axisIndex, sample.stopReason, sample.columnCount,
          sample.label, sample.primaryValue, sample.secondaryValue));
    }
  }

  @Subscribe
  public void onTestStart(IndexHolder2 sample)
  {
    MainThreadHolder.getInstance().dispatchResult(new IntPair(sample.index, subtestCount));
  }


  @Override
  public void startTests(int subtestCount)
  {
    // Set before resetState and startDownload. resetState fixes startTime, which the download and
    // the event deletion then use.
    maxSubtests = subtestCount;
    resetState();
    startDownload();
    EventLogger.deleteEvent(startTime);
  }

  @Override
  public void pauseTests()
  {
    // The permit sends this phase's pending end event to the measurement branch of onTestEnd.
    completionSignal.release();
    iteration--;

    if (direction == 0)
    {
      downloadTask.running = true;
    }
    else
    {
      uploadTask.running = true;
    }
  }
}
