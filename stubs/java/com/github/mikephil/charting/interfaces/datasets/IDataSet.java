/*
 * Stand-in for MPAndroidChart (2.x)'s com.github.mikephil.charting.interfaces.datasets.IDataSet:
 * what a chart reads of a data set.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    boolean addEntry(T e);

    float getYMin();

    float getYMax();

    int getColor();

    YAxis.AxisDependency getAxisDependency();
}
