/*
 * Chart data set of Entry values that can also report how many entries it holds.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;

public interface EntryCollection<T extends Entry> extends ChartDataSet<T>
{
	public int getEntryCount2();
}
