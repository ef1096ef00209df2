/*
 * Listener for chart selection: receives the chosen entry with its data set index and highlight,
 * or a call when nothing is selected.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;

public interface ChartSelectionListener {
    void onValueSelected(Entry entry, int dataSetIndex, SelectionHighlight hightlight);
    void onNothingSelected();
}
