/*
 * Draws a combined chart by holding one child renderer per data kind and forwarding each drawing
 * call to the children in turn. The children are created once, in the chart's draw order, and only
 * for kinds whose data is present, so data added later gets no renderer until createRenderers runs
 * again. Highlights are split per child: each child receives those whose data index equals the
 * position of its data in the combined data, plus those with index -1. The chart is held through a
 * weak reference, so this renderer does not keep it alive.
 */
package unnamed;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CombinedChartRenderer extends BaseChartRenderer
{
    protected List<BaseChartRenderer> renderers;
    protected WeakReference<Chart> chartRef;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        chartRef = new WeakReference<Chart>(chart);
        createRenderers(chart, animator, viewPortHandler);
    }

    /**
     * The list is replaced, so a second call drops the old children. Its order follows
     * getDrawOrder, and every draw method walks it front to back, so later kinds are painted over
     * earlier ones.
     */
    protected void createRenderers(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        renderers = new ArrayList<>();

        for (CombinedChart.DrawOrder type : chart.getDrawOrder()) {
            switch (type) {
                case BAR:
                    if (chart.getBarData() != null) {
                        renderers.add(new BarChartRenderer(chart, animator, viewPortHandler));
                    }
                    break;
                case BUBBLE:
                    if (chart.getBubbleData() != null) {
                        renderers.add(new BubbleChartRenderer(chart, animator, viewPortHandler));
                    }
                    break;
                case LINE:
                    if (chart.getLineData() != null) {
                        renderers.add(new LineChartRenderer(chart, animator, viewPortHandler));
                    }
                    break;
                case CANDLE:
                    if (chart.getCandleData() != null) {
                        renderers.add(new CandleStickChartRenderer(chart, animator, viewPortHandler));
                    }
                    break;
                case SCATTER:
                    if (chart.getScatterData() != null) {
                        renderers.add(new ScatterChartRenderer(chart, animator, viewPortHandler));
                    }
                    break;
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        for (BaseChartRenderer renderer : renderers)
            renderer.drawExtras(c);
    }

    @Override
    public void drawValues(Canvas c) {
        for (BaseChartRenderer renderer : renderers)
            renderer.drawValues(c);
    }

    @Override
    public void reset() {
        for (BaseChartRenderer renderer : renderers)
            renderer.reset();
    }

    @Override
    public void drawData(Canvas c) {
        for (BaseChartRenderer renderer : renderers)
            renderer.drawData(c);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        // Once the chart has been collected, no child draws any highlight.
        Chart chart = chartRef.get();
        if (chart == null) {
            return;
        }

        for (BaseChartRenderer renderer : renderers) {
            // Each child's own data object is picked by its renderer type; a child of any other
            // type keeps null here and gets index -1.
            com.github.mikephil.charting.data.b data = null;

            if (renderer instanceof BarChartRenderer) {
                data = ((BarChartRenderer)renderer).chart.getBarData();
            }
            else if (renderer instanceof LineChartRenderer) {
                data = ((LineChartRenderer)renderer).chart.getLineData();
            }
            else if (renderer instanceof CandleStickChartRenderer) {
                data = ((CandleStickChartRenderer)renderer).chart.getCandleData();
            }
            else if (renderer instanceof ScatterChartRenderer) {
                data = ((ScatterChartRenderer)renderer).chart.getScatterData();
            }
            else if (renderer instanceof BubbleChartRenderer) {
                data = ((BubbleChartRenderer)renderer).chart.getBubbleData();
            }

            // Example: if the line data sits at position 1 of the combined list, the line renderer
            // gets only highlights with data index 1 or -1. Data that is not found in the list
            // also gives -1.
            int dataIndex = data == null ? -1 : ((com.github.mikephil.charting.data.h)chart.getData()).n().indexOf(data);

            // Only pass on the highlights that belong to this renderer's data
            // or that apply to every data set.
            ArrayList<Highlight> highlights = new ArrayList<Highlight>();
            for (Highlight h : indices) {
                if (h.getDataIndex() == dataIndex || h.getDataIndex() == -1) {
                    highlights.add(h);
                }
            }

            renderer.drawHighlighted(c, highlights.toArray(new Highlight[highlights.size()]));
        }
    }

    /**
     * Every child gets the same call with the same index; no filtering by data is done here.
     */
    @Override
    public void drawHighlightFor(BarLineDataProvider chart, int index) {
        for (BaseChartRenderer renderer : renderers)
            renderer.drawHighlightFor(chart, index);
    }
}
