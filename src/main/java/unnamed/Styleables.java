package unnamed;

import com.zennovex.R;

/**
 * Attribute arrays of the app's own views, in the index order each view reads them
 * (res/values/widgets.xml declares them in that order).
 */
public final class Styleables {
    public static final int[] ReportButton = R.styleable.ReportButton;
    public static final int[] RootToggleButton = R.styleable.RootToggleButton;
    public static final int[] ProgressView = R.styleable.ProgressView;
    public static final int[] LineChart = R.styleable.LineChart;
    public static final int[] RootCalendarView = R.styleable.RootCalendarView;
}
