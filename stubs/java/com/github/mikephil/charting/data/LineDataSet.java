/*
 * Stand-in for MPAndroidChart (2.x)'s com.github.mikephil.charting.data.LineDataSet: a data set
 * drawn as a line.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private final float lineWidth = 1.0f;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }
}
