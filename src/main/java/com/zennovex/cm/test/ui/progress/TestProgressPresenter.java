/*
 * Drives the test progress screen from bus events: the Subscribe handlers take session and subtest
 * events, update the ProgressView through value, and plot live samples on the LineChart given by
 * attachChart. Control requests flow the other way: pause, update (resume), start and stop each
 * post an event through MainThreadHolder and show an interim prompt. onTestSessionStarted resets
 * the per-session state, which is the first-update flag, the test type and the per-direction
 * counts. A subtest that completes with code 0 has its plotted series copied into
 * CmTestService.addResult. attachChart must run before the chart-drawing handlers, which use
 * mChart without a null check.
 */
package com.zennovex.cm.test.ui.progress;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.test.service.CmTestService;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import unnamed.BasePresenter;
import unnamed.CellMeasurement;
import unnamed.CellSignalSample;
import unnamed.ChartController;
import unnamed.IntPair;
import unnamed.LineChartHelper;
import unnamed.MainThreadHolder;
import unnamed.PauseEvent;
import unnamed.ProgressView;
import unnamed.ResumeEvent;
import com.squareup.otto.Subscribe;
import unnamed.SampleBase;
import unnamed.SeriesData;
import unnamed.SpeedChartStyle;
import unnamed.SpeedSummary;
import unnamed.StartEvent;
import unnamed.StopEvent;
import unnamed.TestSessionCompleteEvent;
import unnamed.TestSessionStartEvent;
import unnamed.TestSessionStoppedEvent;
import unnamed.TestUpdateEvent;

/**
 * Receives test events through MainThreadHolder from onUpdate until onStart. Reflects them on
 * the ProgressView and the line chart.
 */
public class TestProgressPresenter extends BasePresenter<ProgressView> implements ChartController
{
    /**
     * Shown while paused. It is read with getText rather than getString, so any styling in the
     * resource is kept.
     */
    final CharSequence mPausedPrompt;
    /**
     * Formatted with the current cycle number and mCycleCount, as in cycle 2 of 5 in continuous
     * mode.
     */
    final String mCycleFormat;
    final String mPausingPrompt;
    final String mResumingPrompt;
    final String mStoppingPrompt;
    final String mFailedPrompt;
    final String mDownloadPreparingPrompt;
    final String mDownloadTestingPrompt;
    final String mDownloadCompletePrompt;
    final String mUploadPreparingPrompt;
    final String mUploadTestingPrompt;
    final String mUploadCompletePrompt;
    final String mDefaultSpeedResult;
    final String mDefaultSpeedSummary;
    /**
     * onTestUpdate picks mSlowAvgSpeedFormat instead of this one when the running average is below
     * 4.95.
     */
    final String mAvgSpeedFormat;
    final String mSlowAvgSpeedFormat;
    final TelephonyInfo mTelephonyManager;
    /**
     * True from each subtest start until its first TestUpdateEvent, which uses it to switch to the
     * testing prompt and the running controls once.
     */
    boolean mFirstUpdate = true;
    /**
     * Set by attachChart and used by the chart-drawing handlers without a null check.
     */
    LineChart mChart;
    /**
     * 0 for a download subtest and any other value for upload; onTestStarted takes it from
     * IntPair.first.
     */
    int mTestType = 0;
    /**
     * The cycles the session runs: the set count in continuous mode, 1 in single mode, as the
     * service counts them. Read at construction and read again in start().
     */
    int mCycleCount = preferences.getTestMode() == 1 ? preferences.getCycleCount() : 1;
    /**
     * Per direction (0 download, 1 upload), the subtests completed this session and those of
     * them that completed with result code 0.
     */
    final int[] mSubtestCounts = new int[2];
    final int[] mSuccessCounts = new int[2];
    /**
     * Set when a subtest's result arrives, and cleared when the next subtest starts or a
     * measurement stops it. While it is set, pause requests are dropped.
     */
    boolean mTestCompleted;

    /**
     * Reads each prompt and format once from the application context, so no view is needed yet;
     * value is attached later through onUpdate.
     */
    public TestProgressPresenter()
    {
        final Context context = RootApplication.getInstance().getApplicationContext();
        this.mTelephonyManager = TelephonyInfo.getInstance(context);
        this.mPausedPrompt = context.getText(R.string.test_progress_paused_with_prompt);
        this.mCycleFormat = context.getString(R.string.test_progress_cycle_format);
        this.mPausingPrompt = context.getString(R.string.test_progress_pausing_test);
        this.mResumingPrompt = context.getString(R.string.test_progress_resuming_test);
        this.mStoppingPrompt = context.getString(R.string.test_progress_stopping_test);
        this.mFailedPrompt = context.getString(R.string.test_status_test_failed_terse);
        this.mDownloadPreparingPrompt = context.getString(R.string.test_progress_download_preparing);
        this.mDownloadTestingPrompt = context.getString(R.string.test_progress_download_testing);
        this.mDownloadCompletePrompt = context.getString(R.string.test_progress_download_complete);
        this.mUploadPreparingPrompt = context.getString(R.string.test_progress_upload_preparing);
        this.mUploadTestingPrompt = context.getString(R.string.test_progress_upload_testing);
        this.mUploadCompletePrompt = context.getString(R.string.test_progress_upload_complete);
        this.mDefaultSpeedResult = context.getString(R.string.test_progress_speed_result_default);
        this.mDefaultSpeedSummary = context.getString(R.string.test_progress_speed_summary_default);
        this.mAvgSpeedFormat = context.getString(R.string.test_progress_speed_display_avg_format_default);
        this.mSlowAvgSpeedFormat = context.getString(R.string.test_progress_speed_display_avg_format_slow);
    }

    /**
     * Resume request. It posts a ResumeEvent, then shows the resuming prompt and the preparing
     * controls until later events change them.
     */
    @Override
    public void update()
    {
        MainThreadHolder.getInstance().dispatchResult(new ResumeEvent());

        if (this.hasValue())
        {
            value.setSecondaryNotification(mResumingPrompt);
            value.onTestResumed();
        }
    }

    /**
     * Needs an attached view, because it writes to value directly.
     */
    void showPausedPrompt()
    {
        value.setSecondaryNotification(mPausedPrompt);
        value.onTestPaused();
    }

    /**
     * Handles one finished subtest. It fills its direction's summary, picks the prompt by
     * stopReason, and on success stores the chart's series as the result. axisIndex must be 0 or
     * 1, since it indexes both count arrays.
     */
    @Subscribe
    public void onTestCompleted(CellSignalSample event)
    {
        mTestCompleted = true;
        String streamTrafficUsed;

        // With one column the traffic comes from secondaryValue, otherwise from primaryValue.
        // Either value is divided by 1000 twice, so 2,500,000 shows as 2.50.
        if (event.columnCount == 1)
        {
            streamTrafficUsed = String.format("%4.2f", event.secondaryValue / 1000f / 1000f);
        }
        else
        {
            streamTrafficUsed = String.format("%4.2f", event.primaryValue / 1000f / 1000f);
        }

        // The success rate is the share of this direction's subtests that completed with code 0;
        // code 9 (every connection failed after some data moved) counts against it.
        mSubtestCounts[event.axisIndex]++;
        if (event.stopReason == 0)
        {
            mSuccessCounts[event.axisIndex]++;
        }
        // Integer percent, rounded down: 2 successes out of 3 subtests gives 200 / 3 = 66. The
        // divisor is at least 1 because it was incremented just above.
        int streamSuccess = 100 * mSuccessCounts[event.axisIndex] / mSubtestCounts[event.axisIndex];
        SpeedSummary summary = new SpeedSummary(String.format("%4.2f", event.averageSpeed), streamTrafficUsed, String.valueOf(streamSuccess));
        String secondaryNotification;

        if (event.axisIndex == 0)
        {
            value.setDownloadSummary(summary);
            secondaryNotification = mDownloadCompletePrompt;
        }
        else
        {
            value.setUploadSummary(summary);
            secondaryNotification = mUploadCompletePrompt;
        }

        // Code 11 shows the paused state, codes 9 and 0 show the completion prompt, and any other
        // code is a failure that also records an empty series.
        switch (event.stopReason)
        {
            case 11:
                showPausedPrompt();
                break;
            case 9:
            case 0:
                value.setSecondaryNotification(secondaryNotification);
                break;
            default:
                showTestFailure(event);
        }

        // Only a subtest with code 0 saves its plotted data: both chart series and the x labels,
        // with the success percent as colorIndex.
        if (event.stopReason == 0)
        {
            final SeriesData seriesData = new SeriesData();
            seriesData.axisIndex = event.axisIndex;
            seriesData.barWidth = event.barWidth;
            seriesData.rowId = event.rowId;
            seriesData.label = event.label;
            seriesData.columnCount = event.columnCount;
            seriesData.colorIndex = streamSuccess;
            seriesData.primaryEntries = ((LineDataSet) mChart.getLineData().getDataSetByIndex(0)).getYVals();
            seriesData.secondaryEntries = ((LineDataSet) mChart.getLineData().getDataSetByIndex(1)).getYVals();
            seriesData.labels = mChart.getLineData().getXVals();
            CmTestService.addResult(event.startTime, event.axisIndex, seriesData, event.signalLevel);
        }
    }

    @Subscribe
    public void onTestSessionComplete(TestSessionCompleteEvent event)
    {
        if (this.hasValue())
        {
            value.onTestFinished();
        }
    }

    /**
     * A stopped session ends without a result for its running subtest, so the stopped state shows
     * here.
     */
    @Subscribe
    public void onTestSessionStopped(TestSessionStoppedEvent event)
    {
        if (this.hasValue())
        {
            value.onTestStopped();
        }
    }

    /**
     * Resets per-session state before the first subtest. The counters go back to zero, the chart
     * is emptied and scrolled to the start with its limit lines and label skipping reset, and the
     * speed fields show placeholders.
     */
    @Subscribe
    public void onTestSessionStarted(TestSessionStartEvent event)
    {
        mFirstUpdate = true;
        mTestType = 0;
        mSubtestCounts[0] = mSubtestCounts[1] = 0;
        mSuccessCounts[0] = mSuccessCounts[1] = 0;
        LineChartHelper.clearChart(mChart);
        mChart.getXAxis().resetLabelsToSkip();
        mChart.getXAxis().removeAllLimitLines();
        mChart.setVisibleXRangeMinimum(0.0f);
        mChart.moveViewToX(0.0f);
        mChart.notifyDataSetChanged();
        mChart.invalidate();
        value.showInitialSpeeds(mDefaultSpeedResult, mDefaultSpeedSummary);
    }

    /**
     * event.first is the test type and event.second the cycle number shown against mCycleCount.
     * The network label stays hidden until the first update supplies it, and the chart is rebuilt
     * for the new type.
     */
    @Subscribe
    public void onTestStarted(IntPair event)
    {
        mTestCompleted = false;
        mFirstUpdate = true;
        mTestType = event.first;
        value.setNetworkType(null);
        LineChartHelper.resetChart(mChart, mTestType, false);

        if (mTestType == 0)
        {
            value.onDownloadStarted(1000);
            value.setPrimaryNotification(String.format(mCycleFormat, event.second, mCycleCount));
            value.setSecondaryNotification(mDownloadPreparingPrompt);
        }
        else
        {
            value.onUploadStarted(1000);
            value.setPrimaryNotification(String.format(mCycleFormat, event.second, mCycleCount));
            value.setSecondaryNotification(mUploadPreparingPrompt);
        }

        value.setPrimaryValue(mDefaultSpeedResult);
    }

    /**
     * A subtest ended with a measurement rather than a result. Code 11 means paused; any other
     * code is shown as a failure and recorded by showTestFailure.
     */
    @Subscribe
    public void onTestStopped(CellMeasurement event)
    {
        mTestCompleted = false;

        // Cleared so that an update arriving after the stop doesn't bring back the testing prompt
        // and running controls.
        if (mFirstUpdate)
        {
            mFirstUpdate = false;
        }

        if (event.stopReason != 11)
        {
            showTestFailure(event);
        }
        else
        {
            showPausedPrompt();
        }
    }

    /**
     * The first sample of a subtest switches the view to running. After that, each sample shows
     * the average speed and plots the current speed, and every fifth sample can also plot its
     * second value.
     */
    @Subscribe
    public void onTestUpdate(TestUpdateEvent event)
    {
        if (mFirstUpdate)
        {
            mFirstUpdate = false;

            if (mTestType == 0)
            {
                value.setSecondaryNotification(mDownloadTestingPrompt);
            }
            else
            {
                value.setSecondaryNotification(mUploadTestingPrompt);
            }

            value.setNetworkType(event.networkType);
            value.onTestRunning();
        }

        // Only every fifth sample feeds the second chart series.
        int sampleIndex = 0;

        // Other samples keep 0, and only negative values are plotted below. So index 10 with
        // secondaryValue -85 adds a point, index 11 adds none, and a fifth sample with a
        // non-negative value adds none either.
        if ((event.sampleIndex % 5L) == 0)
        {
            sampleIndex = event.secondaryValue;
            // Turns on the right axis, whose bounds updateAxisBoundary widens for the second
            // series.
            mChart.getAxisRight().setEnabled(true);
        }

        if (this.hasValue())
        {
            String formatString;

            // For example, 3.2 takes mSlowAvgSpeedFormat and 12.0 takes mAvgSpeedFormat.
            if (event.averageSpeed < 4.95f)
            {
                formatString = mSlowAvgSpeedFormat;
            }
            else
            {
                formatString = mAvgSpeedFormat;
            }

            value.setPrimaryValue(String.format(formatString, event.averageSpeed));
        }

        ChartData chartData = mChart.getData();

        // With no chart data yet, nothing is plotted for this sample, though the text above has
        // still been updated.
        if (chartData != null)
        {
            IDataSet chartDataSet = (LineDataSet) chartData.getDataSetByIndex(0);

            // Creates series 0 when it is missing, so the speed entry below has a target.
            if (chartDataSet == null)
            {
                chartDataSet = SpeedChartStyle.newLineDataSet(0);
                chartData.addDataSet(chartDataSet);
            }

            float currentSpeed = event.currentSpeed;

            // The left axis only grows. A speed past the current maximum raises it to
            // roundToNiceScale of that speed, and slower samples never shrink it.
            if (currentSpeed > mChart.getAxisLeft().getAxisMaxValue())
            {
                float maxSpeed = LineChartHelper.roundToNiceScale(currentSpeed);
                mChart.getAxisLeft().setAxisMaxValue(maxSpeed);
            }

            // x is the entry count before the add, so speed points sit at 0, 1, 2 and so on. The
            // label is computed after the add, so the first nine entries are labelled 0 and the
            // tenth is labelled 1.
            chartData.addEntry(new Entry(event.currentSpeed, chartDataSet.getEntryCount()), 0);
            chartData.addXValue(String.valueOf(chartDataSet.getEntryCount() / 10));
            LineDataSet signalStrengthDataSet = (LineDataSet) chartData.getDataSetByIndex(1);

            // Series 1 is created on demand but not kept in a local; the entry below reaches it
            // through chartData by index.
            if (signalStrengthDataSet == null)
            {
                chartData.addDataSet(SpeedChartStyle.newLineDataSet(1));
            }

            if (sampleIndex < 0)
            {
                LineChartHelper.updateAxisBoundary(mChart.getAxisRight(), sampleIndex);
                // Its x is the speed series' count, which already includes this sample's speed
                // point.
                chartData.addEntry(new Entry(sampleIndex, chartDataSet.getEntryCount()), 1);
            }

            chartData.notifyDataChanged();
            mChart.notifyDataSetChanged();
            // At most 110 x units stay visible, and the view scrolls to the newest entry so the
            // chart follows the test.
            mChart.setVisibleXRangeMaximum(110.0f);
            mChart.moveViewToX(chartDataSet.getEntryCount());
        }
    }

    /**
     * Ignored once the subtest has completed. Otherwise it posts a PauseEvent and shows the
     * pausing prompt with the preparing controls; the paused controls appear when a stop code 11
     * arrives.
     */
    @Override
    public void pause()
    {
        if (mTestCompleted)
        {
            return;
        }

        MainThreadHolder.getInstance().dispatchResult(new PauseEvent());

        if (this.hasValue())
        {
            value.setSecondaryNotification(mPausingPrompt);
            value.onTestStarting();
        }
    }

    /**
     * Re-reads the cycle count, so a changed mode or count applies to the cycle labels of the run
     * being started.
     */
    @Override
    public void start()
    {
        MainThreadHolder.getInstance().dispatchResult(new StartEvent());
        mCycleCount = preferences.getTestMode() == 1 ? preferences.getCycleCount() : 1;
    }

    /**
     * Shows the stopping prompt and disables every control.
     */
    @Override
    public void stop()
    {
        MainThreadHolder.getInstance().dispatchResult(new StopEvent());

        if (this.hasValue())
        {
            value.setSecondaryNotification(mStoppingPrompt);
            value.disableControls();
        }
    }

    /**
     * Attaches the view and joins the bus. It then shows the opening state: placeholders, cycle 1
     * of mCycleCount and the download preparing prompt.
     */
    @Override
    public void onUpdate(ProgressView view)
    {
        super.onUpdate(view);
        MainThreadHolder.getInstance().register(this);
        this.value.showInitialSpeeds(mDefaultSpeedResult, mDefaultSpeedSummary);
        this.value.setPrimaryNotification(String.format(mCycleFormat, 1, mCycleCount));
        this.value.setSecondaryNotification(mDownloadPreparingPrompt);
    }

    /**
     * Leaves the bus so no further events reach the view. TestProgressView calls this from
     * onDetachedFromWindow.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        MainThreadHolder.getInstance().unregister(this);
    }

    /**
     * Takes the same path as pause: it is dropped after completion, and otherwise posts a
     * PauseEvent and shows the pausing prompt.
     */
    @Override
    protected void showPauseRequested(int event)
    {
        if (mTestCompleted)
        {
            return;
        }

        MainThreadHolder.getInstance().dispatchResult(new PauseEvent());

        if (this.hasValue())
        {
            value.setSecondaryNotification(mPausingPrompt);
            value.onTestStarting();
        }
    }

    /**
     * TestProgressView.setPresenter calls this right after onUpdate.
     */
    @Override
    public void attachChart(LineChart chart)
    {
        this.mChart = chart;
        SpeedChartStyle.applyStyle(this.mChart);
    }

    /**
     * Shows the failed prompt and the view's stopped state. It then records a series with barWidth
     * 0 for the failed direction by passing axisIndex and the series to
     * CmTestService.testResults.add.
     */
    void showTestFailure(SampleBase event)
    {
        value.setSecondaryNotification(mFailedPrompt);
        value.onTestStopped();
        SeriesData series = new SeriesData();
        series.axisIndex = event.axisIndex;
        series.barWidth = 0;
        series.label = event.label;
        series.columnCount = event.columnCount;
        CmTestService.testResults.add(event.axisIndex, series);
    }
}
