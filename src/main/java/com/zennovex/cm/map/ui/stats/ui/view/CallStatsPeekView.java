/*
 * Peek panel that shows one call-performance reading as a whole dBm value with a data-point count,
 * or a no-data text. onFinishInflate caches the hex selection count and the two format strings.
 * The status callbacks then go to setNoData, to setPending (which restarts a placeholder
 * animation), or to setStatusShowData. setStatusShowData cancels any animation, stores the
 * measurement and count in inherited fields, and redraws through updateDisplay. showLoadingState
 * disables the value text, and updateDisplay enables it again.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.cm.map.ui.stats.ui.view.base.CmStatsQuickView;

import unnamed.HexSelectionStore;
import unnamed.Measurement;

public class CallStatsPeekView extends CmStatsQuickView.CmCallTechQuickView {

    @BindView(R.id.call_performance_value)
    TextView mCallPerformanceValue;

    @BindView(R.id.call_stat_sub_text)
    TextView mSubText;

    private String valueFormat;
    private String noDataText;

    public CallStatsPeekView(Context context) {
        super(context);
    }

    public CallStatsPeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallStatsPeekView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CallStatsPeekView(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Seeds hexCount before any data arrives; the strings are read only here, so updateDisplay
        // and setNoData depend on inflation having finished.
        this.hexCount = HexSelectionStore.getInstance().getSelectionCount();

        valueFormat = getContext().getString(R.string.stats_x_dbm);
        noDataText = getContext().getString(R.string.stats_no_dbm);
    }

    /**
     * Cancels a running animation first so that two animators never drive the value at once, then
     * starts a fresh sweep.
     */
    protected void resetAnimation() {
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }
        this.startAnimation(-120, -65);
    }

    protected void setNoData() {
        mCallPerformanceValue.setText(noDataText);
        mSubText.setText(formatCounts(0));
    }

    @Override
    protected void setPending() {
        resetAnimation();
    }

    public void setStatusDownloadError() {
        setNoData();
    }

    @Override
    public void setStatusNoData() {
        setNoData();
    }

    @Override
    public void setStatusPendingData() {
        setPending();
    }

    /**
     * Runs from -120 to -65 over 1000 ms, then repeats once in reverse back to -120, for 2000 ms
     * in all; each frame goes to CallPerformanceUpdateListener.
     */
    protected void startAnimation(int lowerBound, int upperBound) {
        this.animator = new ValueAnimator();
        this.animator.setObjectValues(lowerBound, upperBound);
        this.animator.setDuration(1000);
        this.animator.setRepeatCount(1);
        this.animator.setRepeatMode(ValueAnimator.REVERSE);
        this.animator.addUpdateListener(new CallPerformanceUpdateListener(this));
        this.animator.addListener(new CallStatsAnimatorListener(this));
        this.animator.start();
    }

    @Override
    public void setStatusShowData(Measurement data, int hexCount) {
        // Stops the placeholder sweep so its frame updates cannot overwrite the real value.
        if (this.animator != null) {
            this.animator.cancel();
        }

        this.data = data;
        this.hexCount = hexCount;
        this.updateDisplay();
    }

    protected void updateDisplay() {
        // A null measurement and one with a zero count both fall through to the no-data text.
        if (this.data != null && this.data.getCount() > 0) {
            mSubText.setText(formatCounts(data.getCount()));
            // The cast drops the fraction toward zero, so a value of -87.6 shows as -87 in the
            // stats_x_dbm format.
            mCallPerformanceValue.setText(String.format(valueFormat, (int) data.getValue()));
        } else {
            this.setNoData();
        }

        // Re-enables the value text that showLoadingState disabled.
        mCallPerformanceValue.setEnabled(true);
    }

    protected void showLoadingState() {
        boolean isHexMode = HexSelectionStore.getInstance().isHexMode();
        // Hex mode shows the downloading text; otherwise the updating text is shown.
        mSubText.setText(isHexMode ? getResources().getString(R.string.downloading_hex_stats) : getResources().getString(R.string.updating_hex_stats));
        mCallPerformanceValue.setEnabled(false);
    }
}
