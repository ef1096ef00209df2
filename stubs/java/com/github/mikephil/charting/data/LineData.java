/*
 * Stand-in for MPAndroidChart (2.x)'s com.github.mikephil.charting.data.LineData: the data of a
 * line chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineData extends ChartData<ILineDataSet> {
    public LineData() {
    }
}
