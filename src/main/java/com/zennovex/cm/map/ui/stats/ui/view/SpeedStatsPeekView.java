/*
 * Shows download and upload speed for the selected hex in bound text views, driven through the
 * status methods of its quick-view base. Pending status starts a value animation, show-data
 * cancels it and fills the values from a SampleSet, and no-data or a download error writes a
 * placeholder into both values. The inherited animator, data and hexCount fields are shared by
 * these methods.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.cm.map.ui.stats.ui.view.base.CmStatsQuickView;

import unnamed.DisplayUtils;
import unnamed.HexSelectionStore;
import unnamed.SampleSet;

public class SpeedStatsPeekView extends CmStatsQuickView.CmSpeedQuickView {

    @BindView(R.id.download_speed_value) TextView mDownloadSpeedValue;
    @BindView(R.id.download_mbps_text)   TextView mDownloadMbpsText;
    @BindView(R.id.upload_speed_value) TextView mUploadSpeedValue;
    @BindView(R.id.upload_mbps_text) TextView mUploadMbpsText;
    @BindView(R.id.peek_stat_sub_text) TextView mSubText;


    /**
     * Placeholder for both speed values; it is loaded in onFinishInflate, so it is null if
     * setNoData runs before that.
     */
    protected String noSpeedText;
    private boolean animationEnabled = true;

    public SpeedStatsPeekView(Context context) {
        super(context);
    }

    public SpeedStatsPeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedStatsPeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpeedStatsPeekView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Animates from start to end over 1000 ms and then runs one reverse repeat back, so 0 to 100
     * and back takes about two seconds; each call replaces the inherited animator reference.
     */
    protected void animateValues(int start, int end) {
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(1000);
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new SpeedStatsUpdateListener(this));
        animator.addListener(new SpeedStatsAnimatorListener(this));
        animator.start();
    }

    /**
     * Cancels a running animator first, so only the new one feeds the listeners.
     */
    protected void restartAnimation() {
        boolean isAnimatorActive = animator != null && animator.isRunning();
        if (isAnimatorActive) {
            animator.cancel();
        }
        animateValues(0, 100);
    }

    protected void setUpdatingState() {
        boolean isHexSelected = HexSelectionStore.getInstance().isHexMode();

        mSubText.setText(
                (isHexSelected) ?
                        getResources().getString(R.string.downloading_hex_stats) :
                        getResources().getString(R.string.updating_hex_stats)
        );

        // Disabled here and enabled again in updateDataViews after the values are written.
        mDownloadSpeedValue.setEnabled(false);
        mDownloadMbpsText.setEnabled(false);
        mUploadSpeedValue.setEnabled(false);
        mUploadMbpsText.setEnabled(false);

    }

    /**
     * Leaves the enabled state of the text views unchanged.
     */
    protected void setNoData() {
        mDownloadSpeedValue.setText(noSpeedText);
        mUploadSpeedValue.setText(noSpeedText);
        mSubText.setText("");
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        // Starting count from the store; setStatusShowData overwrites it.
        hexCount = HexSelectionStore.getInstance().getSelectionCount();
        noSpeedText = getContext().getString(R.string.stats_no_speed);
    }

    public void setStatusDownloadError() {
        setNoData();
    }

    @Override public void setStatusNoData() {
        setNoData();
    }
    @Override protected void setPending() {
        restartAnimation();
    }

    @Override public void setStatusPendingData() {
        setPending();
    }

    /**
     * Cancelling first stops the animation from running on after real values arrive; this.hexCount
     * is needed because the parameter shadows the field.
     */
    @Override public void setStatusShowData(SampleSet sampleSet, int hexCount) {
        if (animator != null) {
            animator.cancel();
        }

        data = sampleSet;
        this.hexCount = hexCount;
        updateDataViews();
    }

    /**
     * With data, the sub text comes from formatCounts of the sample count, download shows the peak
     * value and upload the peak range; without data it falls back to setNoData, and both paths
     * enable all four speed views.
     */
    protected  void updateDataViews() {
        if (data != null) {
            mSubText.setText(formatCounts(data.getSampleCount()));
            mDownloadSpeedValue.setText(DisplayUtils.SpeedFormatter.format(data.getPeakValue()));
            mUploadSpeedValue.setText(DisplayUtils.SpeedFormatter.format(data.getPeakRange()));

        } else {
            setNoData();
        }

        mDownloadSpeedValue.setEnabled(true);
        mDownloadMbpsText.setEnabled(true);
        mUploadSpeedValue.setEnabled(true);
        mUploadMbpsText.setEnabled(true);
    }
}
