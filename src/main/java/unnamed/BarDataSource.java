/*
 * Describes bar chart data: a collection of BarEntry items plus bar width and spacing, stack size
 * and labels, group and index counts, and whether bars are stacked.
 */
package unnamed;

import com.github.mikephil.charting.data.BarEntry;

public abstract interface BarDataSource extends EntryCollection<BarEntry>
{
  public abstract float getBarWidth();

  public abstract int getStackSize();

  public abstract float getBarSpace();

  public abstract int getGroupCount();

  public abstract int getGroupSpace();

  public abstract int getIndexCount();

  public abstract boolean isStacked();

  public abstract String[] getStackLabels();
}
