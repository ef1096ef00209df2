/*
 * Stand-in for MPAndroidChart (2.x)'s com.github.mikephil.charting.interfaces.datasets.ILineDataSet:
 * a data set that a line chart draws as a line.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
    /** Line width in dp. */
    float getLineWidth();
}
