/*
 * Stand-in for MPAndroidChart (2.x)'s com.github.mikephil.charting.data.ChartData: the x labels
 * ("x values") and the data sets of a chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    private List<String> xVals = new ArrayList<>();
    private final List<T> dataSets = new ArrayList<>();

    public List<String> getXVals() {
        return xVals;
    }

    public void setXVals(List<String> xVals) {
        this.xVals = xVals;
    }

    public int getXValCount() {
        return xVals.size();
    }

    public void addXValue(String xVal) {
        xVals.add(xVal);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /** Null where there is no data set at that index. */
    public T getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public void addDataSet(T d) {
        if (d != null) {
            dataSets.add(d);
        }
    }

    /** Adds the entry to the data set at dataSetIndex, if there is one. */
    @SuppressWarnings("unchecked")
    public void addEntry(Entry e, int dataSetIndex) {
        IDataSet set = getDataSetByIndex(dataSetIndex);
        if (set != null) {
            set.addEntry(e);
        }
    }

    /** The stand-in works its ranges out when they are read, so there is nothing to recalculate. */
    public void notifyDataChanged() {
    }

    /** Lowest value of the data sets drawn against the given axis; NaN where there are none. */
    public float getYMin(YAxis.AxisDependency axis) {
        float min = Float.NaN;
        for (T set : dataSets) {
            if (set.getAxisDependency() == axis && set.getEntryCount() > 0) {
                min = Float.isNaN(min) ? set.getYMin() : Math.min(min, set.getYMin());
            }
        }
        return min;
    }

    /** Highest value of the data sets drawn against the given axis; NaN where there are none. */
    public float getYMax(YAxis.AxisDependency axis) {
        float max = Float.NaN;
        for (T set : dataSets) {
            if (set.getAxisDependency() == axis && set.getEntryCount() > 0) {
                max = Float.isNaN(max) ? set.getYMax() : Math.max(max, set.getYMax());
            }
        }
        return max;
    }
}
