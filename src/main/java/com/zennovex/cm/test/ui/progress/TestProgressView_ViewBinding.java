/*
 * Connects TestProgressView to its layout. The constructor finds each required view by id in
 * source, casts it to the field's type and stores it on target, and it gives the pause, play and
 * stop views click listeners. unbind undoes all of this exactly once, nulling the fields and
 * clearing the listeners.
 */
package com.zennovex.cm.test.ui.progress;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.zennovex.R;

public class TestProgressView_ViewBinding implements Unbinder
{
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private TestProgressView target;
    /**
     * Held, like playView and stopView, only so that unbind can remove the click listeners.
     */
    private View pauseView;
    private View playView;
    private View stopView;

    /**
     * A missing id or a wrong view type makes the lookup fail. The description string names the
     * field, and for the three controls also the click method, so the failure shows which binding
     * broke.
     */
    public TestProgressView_ViewBinding(final TestProgressView target, View source)
    {
        this.target = target;
        View pauseButtonView = Utils.findRequiredView(source, R.id.test_control_pause, "field 'mPauseControlView' and method 'onPause'");
        target.mPauseControlView = Utils.castView(pauseButtonView, R.id.test_control_pause, "field 'mPauseControlView'",
                ImageView.class);
        pauseView = pauseButtonView;
        // Each listener is built with this binding and target; play and stop follow the same
        // pattern.
        pauseButtonView.setOnClickListener(new PauseClickListener(this, target));
        View playButtonView = Utils.findRequiredView(source, R.id.test_control_play, "field 'mPlayControlView' and method 'onPlay'");
        target.mPlayControlView = Utils.castView(playButtonView, R.id.test_control_play, "field 'mPlayControlView'",
                ImageView.class);
        playView = playButtonView;
        playButtonView.setOnClickListener(new PlayClickListener(this, target));
        View stopButtonView = Utils.findRequiredView(source, R.id.test_control_stop, "field 'mStopControlView' and method 'onStop'");
        target.mStopControlView = Utils.castView(stopButtonView, R.id.test_control_stop, "field 'mStopControlView'",
                ImageView.class);
        stopView = stopButtonView;
        stopButtonView.setOnClickListener(new StopClickListener(this, target));
        // The remaining views get no listeners. The two highlighters stay plain Views, so
        // findRequiredView needs no cast for them.
        target.mSpeedTestChart = Utils.findRequiredViewAsType(source, R.id.speed_test_chart,
                "field 'mSpeedTestChart'", LineChart.class);
        target.mBusyIndicator = Utils.findRequiredViewAsType(source, R.id.test_control_busy,
                "field 'mBusyIndicator'", ProgressBar.class);
        target.mTestTypeContainer = Utils.findRequiredViewAsType(source, R.id.test_type_container,
                "field 'mTestTypeContainer'", ViewGroup.class);
        target.mDownloadTitle = Utils.findRequiredViewAsType(source, R.id.download_test_title,
                "field 'mDownloadTitle'", TextView.class);
        target.mDownloadHighlighter = Utils.findRequiredView(source, R.id.download_test_type_highlighter,
                "field 'mDownloadHighlighter'");
        target.mUploadTitle = Utils.findRequiredViewAsType(source, R.id.upload_test_title,
                "field 'mUploadTitle'", TextView.class);
        target.mUploadHighlighter = Utils.findRequiredView(source, R.id.upload_test_type_highlighter,
                "field 'mUploadHighlighter'");
        target.mNetworkTypeLabel = Utils.findRequiredViewAsType(source, R.id.network_type_label,
                "field 'mNetworkTypeLabel'", TextView.class);
        target.mProgressPrimaryValue = Utils.findRequiredViewAsType(source, R.id.test_progress_primary_results_view,
                "field 'mProgressPrimaryValue'", TextView.class);
        target.mPrimaryNotificationView = Utils.findRequiredViewAsType(source, R.id.test_progress_primary_notification_view,
                "field 'mPrimaryNotificationView'", TextView.class);
        target.mSecondaryNotificationView = Utils.findRequiredViewAsType(source, R.id.test_progress_secondary_notification_view,
                "field 'mSecondaryNotificationView'", TextView.class);
        target.mSummaryDownloadAverageValue = Utils.findRequiredViewAsType(source, R.id.test_summary_download_average_value,
                "field 'mSummaryDownloadAverageValue'", TextView.class);
        target.mSummaryDownloadDataUsedValue = Utils.findRequiredViewAsType(source, R.id.test_summary_download_data_used_value,
                "field 'mSummaryDownloadDataUsedValue'", TextView.class);
        target.mSummaryDownloadSuccessValue = Utils.findRequiredViewAsType(source, R.id.test_summary_download_success_value,
                "field 'mSummaryDownloadSuccessValue'", TextView.class);
        target.mSummaryUploadAverageValue = Utils.findRequiredViewAsType(source, R.id.test_summary_upload_average_value,
                "field 'mSummaryUploadAverageValue'", TextView.class);
        target.mSummaryUploadDataUsedValue = Utils.findRequiredViewAsType(source, R.id.test_summary_upload_data_used_value,
                "field 'mSummaryUploadDataUsedValue'", TextView.class);
        target.mSummaryUploadSuccessValue = Utils.findRequiredViewAsType(source, R.id.test_summary_upload_success_value,
                "field 'mSummaryUploadSuccessValue'", TextView.class);
    }

    /**
     * One-shot: a second call throws. target is cleared before the fields are, so the binding
     * counts as unbound from this point on.
     */
    @Override
    public void unbind()
    {
        TestProgressView target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mPauseControlView = null;
        target.mPlayControlView = null;
        target.mStopControlView = null;
        target.mSpeedTestChart = null;
        target.mBusyIndicator = null;
        target.mTestTypeContainer = null;
        target.mDownloadTitle = null;
        target.mDownloadHighlighter = null;
        target.mUploadTitle = null;
        target.mUploadHighlighter = null;
        target.mNetworkTypeLabel = null;
        target.mProgressPrimaryValue = null;
        target.mPrimaryNotificationView = null;
        target.mSecondaryNotificationView = null;
        target.mSummaryDownloadAverageValue = null;
        target.mSummaryDownloadDataUsedValue = null;
        target.mSummaryDownloadSuccessValue = null;
        target.mSummaryUploadAverageValue = null;
        target.mSummaryUploadDataUsedValue = null;
        target.mSummaryUploadSuccessValue = null;

        // Removes the listeners set in the constructor, then drops the stored views.
        pauseView.setOnClickListener(null);
        pauseView = null;
        playView.setOnClickListener(null);
        playView = null;
        stopView.setOnClickListener(null);
        stopView = null;
    }
}
