/*
 * Base for compact stats views that hold one data item of type T plus a hex count, and build a
 * summary line from plural string resources. Subclasses supply setStatusShowData and setPending,
 * and formatCounts reads the hexCount field to choose between a data-points-only phrase and a
 * combined data-points-and-hexes phrase. The two nested abstract classes fix T to Measurement or
 * SampleSet and add the StatusListener callbacks. The lifecycle overrides only forward to the
 * superclass.
 */
package com.zennovex.cm.map.ui.stats.ui.view.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.zennovex.R;
import com.zennovex.cm.ui.base.view.CmLinearContentView;

import unnamed.Measurement;
import unnamed.SampleSet;

public abstract class CmStatsQuickView<T> extends CmLinearContentView {

    /**
     * Public and not assigned anywhere in this class.
     */
    public ValueAnimator animator;

    protected T data;
    /**
     * Read by formatCounts, so it has to hold the current count before a summary is formatted; it
     * is 0 until something sets it.
     */
    protected int hexCount;

    public CmStatsQuickView(Context context) {
        super(context);
    }

    public CmStatsQuickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmStatsQuickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CmStatsQuickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Receives the item to show and the number of hexes it covers; formatCounts relies on
     * hexCount, so implementations that format text need it updated first.
     */
    public abstract void setStatusShowData(T data, int hexCount);

    protected abstract void setPending();

    /**
     * Resolves both plural phrases, then picks the outer template by hexCount. For example, with
     * hexCount 3 and 40 data points, the template is filled as (data-point phrase, hex phrase);
     * with hexCount 1 or 0, only the data-point phrase is returned.
     */
    protected String formatCounts(int dataPoints) {
        int hexColums = hexCount;
        String quantityStringHex = getContext().getResources().getQuantityString(R.plurals.number_of_hexes, hexColums, hexColums);
        String quantityStringDataPoint = getContext().getResources().getQuantityString(R.plurals.number_of_data_points, dataPoints, dataPoints);

        // Fetched without format arguments so its placeholders survive for the String.format call
        // below.
        String format = getContext().getResources().getQuantityString(R.plurals.map_stats_peek_view_data_points, hexCount);

        // Counts of 0 and 1 both take the short form.
        if (hexCount >= 2)
            return String.format(format, quantityStringDataPoint, quantityStringHex);
        else
            return quantityStringDataPoint;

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
    }

    public interface QuickViewMarker {}

    /**
     * Lets a view report the no-data and pending states separately from showing data.
     */
    public static interface StatusListener {
        void setStatusNoData();
        void setStatusPendingData();
    }

    /**
     * Binds the generic data type to Measurement; constructors only forward to the base.
     */
    abstract public static class CmCallTechQuickView extends CmStatsQuickView<Measurement> implements StatusListener {
        public CmCallTechQuickView(Context context) {
            super(context);
        }

        public CmCallTechQuickView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CmCallTechQuickView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public CmCallTechQuickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }
    }
    /**
     * Same shape as the class above, but for SampleSet data.
     */
    abstract public static class CmSpeedQuickView extends CmStatsQuickView<SampleSet> implements StatusListener {
        public CmSpeedQuickView(Context context) {
            super(context);
        }

        public CmSpeedQuickView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CmSpeedQuickView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public CmSpeedQuickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }
    }
}
