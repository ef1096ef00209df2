package unnamed;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Lifecycle of one chart, which also receives ChartResult callbacks.
 */
public interface ChartController extends ResultCallback<ChartResult> {
   void start();

   void update();

   void pause();

   void stop();

   void attachChart(LineChart chart);
}
