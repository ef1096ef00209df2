package unnamed;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.util.ArrayList;

/**
 * The look of the speed test charts: speed in Mbps on the left axis from 0, the Wi-Fi signal in
 * dBm on the right axis. The signal axis starts on a narrow range and widens to axisMinimum ..
 * axisMaximum, with labelCount labels, once a reading passes it.
 */
public final class SpeedChartStyle {

    public static final int axisMaximum = -20;
    public static final int axisMinimum = -120;
    public static final int labelCount = 6;

    static final int initialMaximum = -60;
    static final int initialMinimum = -100;
    static final int initialLabelCount = 3;

    /**
     * Labels of the signal axis. Each on...Exceeded call reports whether that bound has just been
     * widened, so the labels are redrawn once.
     */
    public static class AxisLabelFormatter implements YAxisValueFormatter {
        boolean maximumExceeded;
        boolean minimumExceeded;

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            return String.valueOf(Math.round(value));
        }

        public boolean onMaximumExceeded() {
            boolean first = !maximumExceeded;
            maximumExceeded = true;
            return first;
        }

        public boolean onMinimumExceeded() {
            boolean first = !minimumExceeded;
            minimumExceeded = true;
            return first;
        }
    }

    /**
     * Puts the signal axis back on its narrow range with fresh labels; hidden until readings
     * come when disabled is set.
     */
    public static void configureAxis(YAxis axis, boolean disabled) {
        axis.setEnabled(!disabled);
        axis.setAxisMaxValue(initialMaximum);
        axis.setAxisMinValue(initialMinimum);
        axis.setLabelCount(initialLabelCount, true);
        axis.setValueFormatter(new AxisLabelFormatter());
    }

    /**
     * Data set 0 is the speed line on the left axis; any other is the signal line on the right.
     */
    public static LineDataSet newLineDataSet(int setNum) {
        LineDataSet set;
        if (setNum == 0) {
            set = new LineDataSet(new ArrayList<Entry>(), "Speed (Mbps)");
            set.setColor(Color.rgb(76, 175, 80));
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
        } else {
            set = new LineDataSet(new ArrayList<Entry>(), "Signal (dBm)");
            set.setColor(Color.rgb(255, 152, 0));
            set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        }
        return set;
    }

    /**
     * The left axis from 0 to 10 Mbps until faster data comes, the signal axis hidden on its
     * narrow range, no description.
     */
    public static void applyStyle(LineChart chart) {
        chart.setDescription("");
        chart.getAxisLeft().setAxisMinValue(0f);
        chart.getAxisLeft().setAxisMaxValue(10f);
        configureAxis(chart.getAxisRight(), true);
    }
}
