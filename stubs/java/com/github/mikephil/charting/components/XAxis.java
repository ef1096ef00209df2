/*
 * Stand-in for MPAndroidChart (2.x)'s com.github.mikephil.charting.components.XAxis: a chart's x
 * axis, labelled with the data's x values; it skips labels as their width needs unless told how
 * many to skip, and draws a vertical line at each of its limit lines.
 */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class XAxis {
    private int labelsToSkip = -1;
    private final List<Float> limitLines = new ArrayList<>();

    /** Back to skipping labels as their width needs. */
    public void resetLabelsToSkip() {
        labelsToSkip = -1;
    }

    /** How many labels to skip after each drawn one, or -1 to fit them to their width. */
    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    /** The x indices of the limit lines. */
    public List<Float> getLimitLines() {
        return limitLines;
    }
}
