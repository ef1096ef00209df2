/*
 * Shows a test's progress: speed values, cycle and status prompts, network type, per-direction
 * summaries, a live LineChart, and pause, play and stop controls. setPresenter hands the view and
 * chart to a ChartController. Through ProgressView, the controller's calls switch the controls
 * among the starting, preparing, playing, paused and busy states, each setting visibility, enabled
 * flag and tint on the controls it touches. Taps go back out as pause, update and stop on the
 * presenter, and detaching from the window calls its onStart. A stopped test shows a Snackbar
 * whose dismissal, through SnackbarDismissCallback, ends the flow via the listener's onDone.
 */
package com.zennovex.cm.test.ui.progress;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.transition.TransitionManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.zennovex.R;
import com.zennovex.cm.test.ui.view.CmTestBaseTransitionView;

import unnamed.ChartController;
import unnamed.ProgressView;
import unnamed.SpeedSummary;

public class TestProgressView extends CmTestBaseTransitionView implements ProgressView
{
    /**
     * Null until setPresenter. Only onDetachedFromWindow checks for null; the click handlers use
     * it directly.
     */
    ChartController mPresenter;
    @BindView(R.id.test_control_pause)
    ImageView mPauseControlView;
    @BindView(R.id.test_control_play)
    ImageView mPlayControlView;
    @BindView(R.id.test_control_stop)
    ImageView mStopControlView;
    @BindView(R.id.test_control_busy)
    ProgressBar mBusyIndicator;
    @BindView(R.id.speed_test_chart)
    LineChart mSpeedTestChart;
    @BindView(R.id.test_type_container)
    ViewGroup mTestTypeContainer;
    @BindView(R.id.download_test_title)
    TextView mDownloadTitle;
    @BindView(R.id.download_test_type_highlighter)
    View mDownloadHighlighter;
    @BindView(R.id.upload_test_title)
    TextView mUploadTitle;
    @BindView(R.id.upload_test_type_highlighter)
    View mUploadHighlighter;
    @BindView(R.id.network_type_label)
    TextView mNetworkTypeLabel;
    @BindView(R.id.test_progress_primary_results_view)
    TextView mProgressPrimaryValue;
    @BindView(R.id.test_progress_primary_notification_view)
    TextView mPrimaryNotificationView;
    @BindView(R.id.test_progress_secondary_notification_view)
    TextView mSecondaryNotificationView;
    @BindView(R.id.test_summary_download_average_value)
    TextView mSummaryDownloadAverageValue;
    @BindView(R.id.test_summary_download_data_used_value)
    TextView mSummaryDownloadDataUsedValue;
    @BindView(R.id.test_summary_download_success_value)
    TextView mSummaryDownloadSuccessValue;
    @BindView(R.id.test_summary_upload_average_value)
    TextView mSummaryUploadAverageValue;
    @BindView(R.id.test_summary_upload_data_used_value)
    TextView mSummaryUploadDataUsedValue;
    @BindView(R.id.test_summary_upload_success_value)
    TextView mSummaryUploadSuccessValue;
    /**
     * Tints read in onFinishInflate. Transparent leaves a control as drawn, and the mask greys out
     * a disabled one.
     */
    protected int mTransparentColor;
    protected int mDisabledMaskColor;

    public TestProgressView(Context context)
    {
        this(context, null);
    }

    public TestProgressView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TestProgressView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TestProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Call only after the views are bound. onUpdate already writes to the text views, and
     * attachChart needs mSpeedTestChart.
     */
    public void setPresenter(ChartController presenter)
    {
        this.mPresenter = presenter;
        this.mPresenter.onUpdate(this);
        this.mPresenter.attachChart(mSpeedTestChart);
    }

    @Override
    public void onTestStarting()
    {
        showPreparingControls();
    }

    @Override
    public void onTestResumed()
    {
        showPreparingControls();
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    /**
     * Ends the presenter's bus subscription before the view goes away.
     */
    @Override
    public void onDetachedFromWindow()
    {
        if (this.mPresenter != null)
        {
            this.mPresenter.onStart();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onTestPaused()
    {
        showPausedControls();
    }

    /**
     * With a listener, back is consumed and reported as onProgress(1). Without one, returning
     * false lets normal back handling run.
     */
    @Override
    protected boolean onBackPressed()
    {
        if (this.progressListener != null)
        {
            this.progressListener.onProgress(1);
            return true;
        }

        return false;
    }

    /**
     * Needs the bound views by this point. It tints the busy spinner when there is an
     * indeterminate drawable, starts on the download tab, and sets 2000 ms layout animations and
     * start delays.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mTransparentColor = ContextCompat.getColor(getContext(), android.R.color.transparent);
        mDisabledMaskColor = ContextCompat.getColor(getContext(), R.color.test_progress_control_disabled_mask);

        if (mBusyIndicator.getIndeterminateDrawable() != null)
            mBusyIndicator.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.test_progress_indicator_highlight), PorterDuff.Mode.SRC_IN);

        selectTestType(0);
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(LayoutTransition.CHANGING, 2000);
        layoutTransition.setStartDelay(LayoutTransition.APPEARING, 2000);
        layoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 2000);
        layoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 2000);
        this.setLayoutTransition(layoutTransition);
    }

    // 0 highlights the download title, any other value the upload title.
    void selectTestType(int testTypeValue)
    {
        // Animates the visibility swap below inside the type container. INVISIBLE rather than GONE
        // keeps the space of both titles, so the layout doesn't shift.
        TransitionManager.beginDelayedTransition(mTestTypeContainer);

        if (testTypeValue == 0)
        {
            mDownloadTitle.setVisibility(VISIBLE);
            mDownloadHighlighter.setVisibility(VISIBLE);
            mUploadTitle.setVisibility(INVISIBLE);
            mUploadHighlighter.setVisibility(INVISIBLE);
        }
        else
        {
            mUploadTitle.setVisibility(VISIBLE);
            mUploadHighlighter.setVisibility(VISIBLE);
            mDownloadTitle.setVisibility(INVISIBLE);
            mDownloadHighlighter.setVisibility(INVISIBLE);
        }
    }

    /**
     * Opening state, used by showInitialSpeeds. Pause is shown but greyed and disabled, play is
     * removed, stop is greyed and disabled, and there is no spinner.
     */
    void showStartingControls()
    {
        mStopControlView.setColorFilter(mDisabledMaskColor);
        mStopControlView.setEnabled(false);
        mPauseControlView.setVisibility(VISIBLE);
        mPauseControlView.setColorFilter(mDisabledMaskColor);
        mPauseControlView.setEnabled(false);
        mPlayControlView.setVisibility(GONE);
        mPlayControlView.setEnabled(false);
        mBusyIndicator.setVisibility(GONE);
    }

    /**
     * Play maps to the presenter's update, which resumes the test.
     */
    @OnClick(R.id.test_control_pause)
    public void onPause()
    {
        mPresenter.pause();
    }

    @OnClick(R.id.test_control_play)
    public void onPlay()
    {
        mPresenter.update();
    }

    @OnClick(R.id.test_control_stop)
    public void onStop()
    {
        mPresenter.stop();
    }

    @Override
    public void onTestRunning()
    {
        showPlayingControls();
    }

    @Override
    public void onUploadStarted(long elapsedMillis)
    {
        selectTestType(1);
    }

    @Override
    public void onDownloadStarted(long elapsedMillis)
    {
        selectTestType(0);
    }

    /**
     * Without a listener nothing happens, including to the controls. Enabling changes no
     * visibility or tint, so each control keeps its current look.
     */
    @Override
    public void onTestFinished()
    {
        if (progressListener != null)
        {
            progressListener.onDone();
            mPauseControlView.setEnabled(true);
            mPlayControlView.setEnabled(true);
            mStopControlView.setEnabled(true);
        }
    }

    /**
     * Only the enabled flags change; visibility and tint stay as the previous state left them.
     */
    @Override
    public void disableControls()
    {
        mPauseControlView.setEnabled(false);
        mPlayControlView.setEnabled(false);
        mStopControlView.setEnabled(false);
    }

    /**
     * Spinner only: pause and play are removed, and stop is greyed and disabled.
     */
    void showPreparingControls()
    {
        mBusyIndicator.setVisibility(VISIBLE);
        mStopControlView.setColorFilter(mDisabledMaskColor);
        mStopControlView.setEnabled(false);
        mPauseControlView.setVisibility(GONE);
        mPauseControlView.setEnabled(false);
        mPlayControlView.setVisibility(GONE);
        mPlayControlView.setEnabled(false);
    }

    /**
     * Play and stop are active and pause is removed.
     */
    void showPausedControls()
    {
        mStopControlView.setColorFilter(mTransparentColor);
        mStopControlView.setEnabled(true);
        mPlayControlView.setVisibility(VISIBLE);
        mPlayControlView.setColorFilter(mTransparentColor);
        mPlayControlView.setEnabled(true);
        mPauseControlView.setVisibility(GONE);
        mPauseControlView.setEnabled(false);
        mBusyIndicator.setVisibility(GONE);
    }

    /**
     * Pause and stop are active and play is removed.
     */
    void showPlayingControls()
    {
        mStopControlView.setColorFilter(mTransparentColor);
        mStopControlView.setEnabled(true);
        mPauseControlView.setVisibility(VISIBLE);
        mPauseControlView.setColorFilter(mTransparentColor);
        mPauseControlView.setEnabled(true);
        mPlayControlView.setVisibility(GONE);
        mPlayControlView.setEnabled(false);
        mBusyIndicator.setVisibility(GONE);
    }

    /**
     * Spinner with stop still active; pause and play are removed.
     */
    void showBusyControls()
    {
        mStopControlView.setColorFilter(mTransparentColor);
        mStopControlView.setEnabled(true);
        mPlayControlView.setVisibility(GONE);
        mPlayControlView.setEnabled(false);
        mPauseControlView.setVisibility(GONE);
        mPauseControlView.setEnabled(false);
        mBusyIndicator.setVisibility(VISIBLE);
    }

    /**
     * The parent must be a ViewGroup for the cast. When the long Snackbar is dismissed, its
     * callback calls onDone on the listener.
     */
    @Override
    public void onTestStopped()
    {
        showBusyControls();
        String stopString = getContext().getString(R.string.test_status_stopped_general_verbose);
        Snackbar snackbar = Snackbar.make((ViewGroup) this.getParent(), stopString, Snackbar.LENGTH_LONG);
        snackbar.setCallback(new SnackbarDismissCallback(this));
        snackbar.show();
    }

    /**
     * secondaryValue fills the average and success fields of both directions; the data-used fields
     * keep their old text.
     */
    @Override
    public void showInitialSpeeds(String primaryValue, String secondaryValue)
    {
        showStartingControls();
        mNetworkTypeLabel.setVisibility(GONE);
        mProgressPrimaryValue.setText(primaryValue);
        mSummaryDownloadAverageValue.setText(secondaryValue);
        mSummaryDownloadSuccessValue.setText(secondaryValue);
        mSummaryUploadAverageValue.setText(secondaryValue);
        mSummaryUploadSuccessValue.setText(secondaryValue);
    }

    /**
     * null hides the label, as onTestStarted does between subtests.
     */
    @Override
    public void setNetworkType(String networkType)
    {
        if (networkType == null)
        {
            mNetworkTypeLabel.setVisibility(GONE);
        }
        else
        {
            mNetworkTypeLabel.setVisibility(VISIBLE);
            mNetworkTypeLabel.setText(networkType);
        }
    }

    /**
     * Trims surrounding spaces that a padded format may leave.
     */
    @Override
    public void setPrimaryValue(String speedAverage)
    {
        mProgressPrimaryValue.setText(speedAverage.trim());
    }

    @Override
    public void setDownloadSummary(SpeedSummary summary)
    {
        mSummaryDownloadAverageValue.setText(summary.averageSpeed);
        mSummaryDownloadDataUsedValue.setText(summary.dataUsed);
        mSummaryDownloadSuccessValue.setText(summary.successRate);
    }

    @Override
    public void setPrimaryNotification(CharSequence notification)
    {
        mPrimaryNotificationView.setText(notification);
    }

    @Override
    public void setSecondaryNotification(CharSequence notification)
    {
        mSecondaryNotificationView.setText(notification);
    }

    @Override
    public void setUploadSummary(SpeedSummary summary)
    {
        mSummaryUploadAverageValue.setText(summary.averageSpeed);
        mSummaryUploadDataUsedValue.setText(summary.dataUsed);
        mSummaryUploadSuccessValue.setText(summary.successRate);
    }
}
