package unnamed;

import com.github.mikephil.charting.data.Entry;

/**
 * Callback for providing custom values for Entry-objects in the chart.
 *
 */
public interface EntryValueFormatter {

    /**
     * This allows to provide a custom value in the Chart based on the Entry-Object and the other parameters.
     *
     * @param value       the value that is currently drawn
     * @param e           the entry object that the drawn value belongs to
     * @param dataSetIndex the index of the DataSet the drawn Entry belongs to
     * @param viewPortHandler provides information about the current chart state (scale, translation, ...)
     */
    String formatValue(float value, Entry e, int dataSetIndex,
                       ViewPortHandler viewPortHandler);
}
