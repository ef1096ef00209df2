package unnamed;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Lifecycle of one chart, whose view is a ProgressView.
 */
public interface ChartController extends ResultCallback<ProgressView> {
   void start();

   void update();

   void pause();

   void stop();

   void attachChart(LineChart chart);
}
