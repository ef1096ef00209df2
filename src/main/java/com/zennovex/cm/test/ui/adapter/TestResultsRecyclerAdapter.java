/*
 * Shows speed-test results as a list: the adapter keeps its own copy of the results, sorted by
 * start time or by average speed, and each view holder fills a SpeedTestResultView with labels,
 * stats and a line chart built by LineChartHelper. Tapping a row toggles its chart container.
 */
package com.zennovex.cm.test.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.zennovex.R;
import com.zennovex.cm.test.ui.view.SpeedTestResultView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.LineChartHelper;
import unnamed.SeriesData;

public class TestResultsRecyclerAdapter extends RecyclerView.Adapter<TestResultsRecyclerAdapter.TestResultViewHolder>
{
    /**
     * Private copy, so later changes to the caller's list are not seen until replaceResults is
     * called.
     */
    List<SeriesData> results = new ArrayList<>();

    public TestResultsRecyclerAdapter(List<SeriesData> testResults)
    {
        if (testResults != null)
        {
            results.addAll(testResults);
            // Rows start oldest first, in ascending rowId order.
            sortByStartTime(false);
        }
    }

    public void clearResults()
    {
        results.clear();
        notifyDataSetChanged();
    }

    void sortByStartTime(boolean behavior)
    {
        Collections.sort(results, new StartTimeComparator(this, behavior));
    }

    public void sortBySpeedAndNotify(boolean behavior)
    {
        sortBySpeed(behavior);
        // Sorting keeps the item count the same, so a range change over all rows is enough to
        // rebind them.
        notifyItemRangeChanged(0, results.size());
    }

    public void sortByStartTimeAndNotify(boolean behavior)
    {
        sortByStartTime(behavior);
        notifyItemRangeChanged(0, results.size());
    }

    @Override
    public int getItemCount()
    {
        return results.size();
    }

    @Override
    public TestResultsRecyclerAdapter.TestResultViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cm_test_speed_result_view, parent, false);
        TestResultViewHolder vh = new TestResultViewHolder(view);
        // The holder handles taps on the whole row.
        vh.itemView.setOnClickListener(vh);
        return vh;
    }

    /**
     * Clears and notifies first, then refills, re-sorts oldest first and notifies over the new
     * range.
     */
    public void replaceResults(List<SeriesData> testResults)
    {
        results.clear();
        notifyDataSetChanged();
        results.addAll(testResults);
        sortByStartTime(false);
        notifyItemRangeChanged(0, results.size());
    }

    @Override
    public void onBindViewHolder(TestResultViewHolder holder, int position)
    {
        SeriesData dataSet = results.get(position);
        holder.bindResult(dataSet);
    }

    /**
     * bindResult casts itemView, so the inflated row must be a SpeedTestResultView.
     */
    public static class TestResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        @BindView(R.id.speed_test_chart) LineChart mSpeedLineChart;
        @BindView(R.id.speed_test_results_view) ViewGroup mSpeedChartContainer;

        public TestResultViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindResult(SeriesData result)
        {
            SpeedTestResultView resultView = (SpeedTestResultView) itemView;

            getAdapterPosition();

            // axisIndex 0 labels the row Download; any other value labels it Upload.
            resultView.setTestResultLabel(
                    result.axisIndex == 0 ? "Download" : "Upload",
                    result.label);

            resultView.setStartDateTime(result.rowId);
            resultView.setConnectionType(result.columnCount);
            resultView.setSuccessPercent(result.colorIndex);
            resultView.setTestSpeedAverage(result.barWidth);

            LineChartHelper.populateChart(mSpeedLineChart,
                    result.primaryEntries,
                    result.secondaryEntries,
                    result.labels,
                    result.axisIndex);

            // Rebinding always expands the chart, so a recycled holder does not keep a previous
            // row's collapsed state.
            mSpeedChartContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View view)
        {
            // Toggle the chart container
            if(mSpeedChartContainer.getVisibility() == View.GONE)
            {
                mSpeedChartContainer.setVisibility(View.VISIBLE);
            }
            else
            {
                mSpeedChartContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fastest first when behavior is true, slowest first when false; it does not notify.
     */
    void sortBySpeed(final boolean behavior)
    {
        Collections.sort(results, new SpeedComparator(this, behavior));
    }
}
