/*
 * Stand-in for MPAndroidChart (2.x)'s com.github.mikephil.charting.components.YAxis: a chart's left
 * or right value axis. Its range is the one set, or else that of the data drawn against it; it
 * shows labelCount labels through its value formatter.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class YAxis {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private boolean enabled = true;
    private float customMax = Float.NaN;
    private float customMin = Float.NaN;
    private float dataMax;
    private float dataMin;
    private int labelCount = 6;
    private YAxisValueFormatter valueFormatter = new YAxisValueFormatter() {
        private final DecimalFormat format = new DecimalFormat("#,##0.#");

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            return format.format(value);
        }
    };

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAxisMaxValue(float max) {
        customMax = max;
    }

    public void setAxisMinValue(float min) {
        customMin = min;
    }

    public float getAxisMaxValue() {
        return Float.isNaN(customMax) ? dataMax : customMax;
    }

    public float getAxisMinValue() {
        return Float.isNaN(customMin) ? dataMin : customMin;
    }

    /** The range of the data drawn against this axis (NaN where there is none). */
    public void calculate(float dataMin, float dataMax) {
        if (Float.isNaN(dataMin) || Float.isNaN(dataMax)) {
            dataMin = 0f;
            dataMax = 0f;
        }
        if (dataMin == dataMax) {
            dataMin -= 1f;
            dataMax += 1f;
        }
        this.dataMin = dataMin;
        this.dataMax = dataMax;
    }

    /** The stand-in always spreads the labels evenly from minimum to maximum, as force asks. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** LineChartHelper reads the formatter back as the app's own AxisLabelFormatter. */
    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public YAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
