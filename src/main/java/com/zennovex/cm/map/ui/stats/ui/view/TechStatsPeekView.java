package com.zennovex.cm.map.ui.stats.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.cm.map.ui.stats.ui.view.base.CmStatsQuickView;

import unnamed.HexSelectionStore;
import unnamed.Measurement;

/**
 * Peek view that cycles through the tech labels while stats are pending, then shows the
 * measurement's label and hex count.
 */
public class TechStatsPeekView extends CmStatsQuickView.CmCallTechQuickView {
    protected String[] techValues;
    protected int techValueCount;
    protected String noTechText;
    @BindView(R.id.tech_value)
    TextView mTechValue;
    @BindView(R.id.tech_stat_sub_text)
    TextView mSubText;
    private boolean animationEnabled = true;


    /**
     * Instantiates a new Tech stats peek view.
     *
     * @param context the context
     */
    public TechStatsPeekView(Context context) {
        super(context);
    }

    /**
     * Instantiates a new Tech stats peek view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public TechStatsPeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Tech stats peek view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public TechStatsPeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Instantiates a new Tech stats peek view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     * @param defStyleRes  the def style res
     */
    public TechStatsPeekView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Gets tech value at.
     *
     * @param i the index, clamped to the valid range
     * @return the tech value at
     */
    final String getTechValueAt(int i) {
        // Any index is clamped into 0..techValueCount-1: below zero gives the first label, past
        // the end gives the last.
        if (i < 0)
            i = 0;
        else if (i >= techValueCount) {
            i = techValueCount - 1;
        }
        return techValues[i];
    }

    /**
     * Start animator.
     *
     * @param startValue the start value
     * @param endVaue    the end vaue
     */
    protected void startAnimator(int startValue, int endVaue) {
        // Runs from the first to the last label index. One REVERSE repeat plays it forward and
        // then back, so the end callback fires after two 1000 ms passes.
        animator = ValueAnimator.ofFloat(startValue, endVaue);
        animator.setDuration(1000);
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new DecelerateInterpolator(3.f));
        animator.addUpdateListener(new TechStatsUpdateListener(this));
        animator.addListener(new TechStatsAnimatorListener(this));
        animator.start();
    }

    /**
     * Start or resume animation.
     */
    protected void startOrResumeAnimation() {
        // Only a paused animator is resumed. A running one is left to continue; otherwise a new
        // animator replaces the field, including one that has finished.
        if (animator != null && animator.isPaused()) {
            animator.resume();//resume animation if previously paused
        } else if (animator == null || !animator.isStarted()) {
            startAnimator(0, techValueCount - 1);
        }

    }

    protected void showDownloadingState() {
        final boolean dataModeHex = HexSelectionStore.getInstance().isHexMode();
        mSubText.setText(dataModeHex ? getResources().getString(R.string.downloading_hex_stats) : getResources().getString(R.string.updating_hex_stats));
        // The value stays disabled while the labels cycle. showData enables it again.
        mTechValue.setEnabled(false);
    }

    protected void showData() {
        if (data != null && data.getCount() > 0) {
            mSubText.setText(formatCounts(data.getCount()));
            // A null or empty label falls back to the "no tech" text. The count line is still
            // shown.
            if (data.getLabel() == null || data.getLabel().length() < 1) {
                mTechValue.setText(noTechText);
            } else {
                mTechValue.setText(data.getLabel());
            }
        } else {
            setNoData();
        }
        mTechValue.setEnabled(true);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The labels and their count are read once, here. The update listener needs techValueCount
        // to be set before any animation starts.
        techValues = getResources().getStringArray(R.array.stats_best_tech_values);
        techValueCount = techValues.length;
        hexCount = HexSelectionStore.getInstance().getSelectionCount();
        noTechText = getContext().getString(R.string.stats_no_tech);
    }

    protected void setNoData() {
        mTechValue.setText(noTechText);
        mSubText.setText(formatCounts(0));
    }

    @Override
    protected void setPending() {
        startOrResumeAnimation();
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

    @Override
    public void setStatusShowData(final Measurement data, final int hexCount) {
        // Cancelling a running ValueAnimator also reports its end, so the end listener shows the
        // old data once. The new data is then stored and shown.
        if (animator != null) {
            animator.cancel(); //cancel any running animation
        }
        this.data = data;
        this.hexCount = hexCount;
        showData();

    }


}
