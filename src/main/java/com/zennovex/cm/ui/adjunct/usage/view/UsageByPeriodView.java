/*
 * Records which of four summary values a touch gesture landed on. When attached, the view tags
 * each bound summary TextView with a string resource and gives it a touch listener carrying the
 * same string. For each event, onInterceptTouchEvent runs first in this parent and resets the
 * shared selectedTag and tagTouched fields. The child's listener then runs and writes its own tag
 * back into those fields. The bound fields must be filled before the view is attached.
 */
package com.zennovex.cm.ui.adjunct.usage.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.cm.ui.base.view.CmLinearContentView;

import java.lang.ref.WeakReference;

public class UsageByPeriodView extends CmLinearContentView {

    /**
     * Holds "-" after every intercept reset, or the tag of the summary view that last reported a
     * touch in the current event.
     */
    String selectedTag;
    /**
     * True only when a child listener has run since the last reset by onInterceptTouchEvent.
     */
    boolean tagTouched;

    /*
     * Bound views
     */

    @BindView(R.id.usage_test_summary_value)
    TextView mTestSummaryValue;

    /**
     * Each listener is created anew on every attach and removed from its view on detach.
     */
    TabTagTouchListener testTouchListener;

    @BindView(R.id.usage_report_summary_value)
    TextView mReportSummaryValue;

    TabTagTouchListener reportTouchListener;

    @BindView(R.id.usage_bde_summary_value)
    TextView mBdeSummaryValue;

    TabTagTouchListener bdeTouchListener;

    @BindView(R.id.usage_rfn_summary_value)
    TextView mRfnSummaryValue;

    TabTagTouchListener rfnTouchListener;

    public UsageByPeriodView(final @NonNull Context context) {
        this(context, null);
    }

    public UsageByPeriodView(final @NonNull Context context, final @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsageByPeriodView(final @NonNull Context context, final @Nullable AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UsageByPeriodView(final @NonNull Context context, final @Nullable AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @SuppressWarnings("unused")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Dereferences the four bound TextViews, so it throws a NullPointerException if binding has
     * not run yet or has been undone by unbind.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        final Context ctx = getContext();

        // The listener and the view's tag read the same string resource, so the tag the listener
        // writes matches the tag stored on its view.
        testTouchListener = new TabTagTouchListener(this, ctx.getString(R.string.usage_summary_feature_test_view_tag));
        mTestSummaryValue.setTag(ctx.getString(R.string.usage_summary_feature_test_view_tag));
        mTestSummaryValue.setOnTouchListener(testTouchListener);

        reportTouchListener = new TabTagTouchListener(this, ctx.getString(R.string.usage_summary_feature_report_view_tag));
        mReportSummaryValue.setTag(ctx.getString(R.string.usage_summary_feature_report_view_tag));
        mReportSummaryValue.setOnTouchListener(reportTouchListener);

        bdeTouchListener = new TabTagTouchListener(this, ctx.getString(R.string.usage_summary_feature_bde_view_tag));
        mBdeSummaryValue.setTag(ctx.getString(R.string.usage_summary_feature_bde_view_tag));
        mBdeSummaryValue.setOnTouchListener(bdeTouchListener);

        rfnTouchListener = new TabTagTouchListener(this, ctx.getString(R.string.usage_summary_feature_rfn_view_tag));
        mRfnSummaryValue.setTag(ctx.getString(R.string.usage_summary_feature_rfn_view_tag));
        mRfnSummaryValue.setOnTouchListener(rfnTouchListener);
    }

    /**
     * Listeners are cleared before super so the child views stop writing into this view once it
     * leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        mTestSummaryValue.setOnTouchListener(null);
        mReportSummaryValue.setOnTouchListener(null);
        mBdeSummaryValue.setOnTouchListener(null);
        mRfnSummaryValue.setOnTouchListener(null);
        super.onDetachedFromWindow();
    }

    /**
     * ViewGroup dispatch calls this before passing the event to children, so the reset always
     * comes before any child listener sets the fields again. Whether children still get the event
     * depends on the value returned by the superclass.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        tagTouched = false;
        selectedTag = "-";
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(final @NonNull MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
            && tagTouched) {
        }

        return super.onTouchEvent(event);
    }

    /***
     * Touch listener that sets the appropriate tags
     */
    private static class TabTagTouchListener implements View.OnTouchListener {

        /**
         * The string written into selectedTag whenever the owning summary view is touched.
         */
        final String tag;
        /**
         * A weak reference, so the listener stored on a child view does not keep this parent
         * reachable.
         */
        final WeakReference<UsageByPeriodView> viewRef;

        public TabTagTouchListener(final @NonNull UsageByPeriodView view,
                                   final @NonNull String tag) {

            this.tag = tag;
            viewRef = new WeakReference<UsageByPeriodView>(view);
        }

        /**
         * If the parent has already been collected, the touch is ignored.
         */
        @Override
        public boolean onTouch(final @NonNull View v, final MotionEvent event) {
            final UsageByPeriodView parent = viewRef.get();
            if(parent != null) {
                parent.selectedTag = tag;
                parent.tagTouched = true;
            }

            // Returning false leaves the event unconsumed, so the TextView's own touch handling
            // still runs.
            return false;
        }
    }
}
