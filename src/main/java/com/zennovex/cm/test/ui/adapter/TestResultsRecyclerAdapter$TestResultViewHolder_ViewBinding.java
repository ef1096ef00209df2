/*
 * Binds a TestResultViewHolder's chart and chart-container fields to views found in its item
 * layout, and clears them again when unbind is called.
 */
package com.zennovex.cm.test.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.zennovex.R;

public class TestResultsRecyclerAdapter$TestResultViewHolder_ViewBinding implements Unbinder
{
    private TestResultsRecyclerAdapter.TestResultViewHolder target;

    public TestResultsRecyclerAdapter$TestResultViewHolder_ViewBinding(
            TestResultsRecyclerAdapter.TestResultViewHolder target, View source)
    {
        this.target = target;

        // Each lookup throws an exception naming the field if the view is missing or has the wrong
        // type.
        target.mSpeedLineChart = Utils.findRequiredViewAsType(source,
                R.id.speed_test_chart, "field 'mSpeedLineChart'", LineChart.class);
        target.mSpeedChartContainer = Utils.findRequiredViewAsType(source,
                R.id.speed_test_results_view, "field 'mSpeedChartContainer'", ViewGroup.class);
    }

    @Override
    public void unbind()
    {
        TestResultsRecyclerAdapter.TestResultViewHolder target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSpeedLineChart = null;
        target.mSpeedChartContainer = null;
    }
}
