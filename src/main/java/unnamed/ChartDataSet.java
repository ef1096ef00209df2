/*
 * Read and styling contract for one series of chart entries of type T, a subtype of the
 * MPAndroidChart Entry. It covers lookup by x index or list position, the y range and sum, colors,
 * value formatting and visibility.
 */
package unnamed;

import android.graphics.Typeface;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Interface that represents a data set for a chart
 */
public interface ChartDataSet<T extends Entry> {

    float getYMin();

    int indexOfEntry(T e);

    /**
     * There are three x-index lookups: this returns a single T, getEntriesForXIndex returns a
     * List, and getEntryNearXIndex also takes a rounding argument.
     */
    T getEntryByXIndex(int x);

    T getEntryNearXIndex(int x, com.github.mikephil.charting.data.i.a rounding);

    void setColorAt(int index, int color);

    void setFormatter(EntryValueFormatter f);

    String getLabel();

    List<T> getEntriesForXIndex(int x);

    boolean removeEntry(T e);

    float getYMax();

    float getYValForXIndex(int mDataIndex);

    float getYValueSum();

    float[] getValueArray(int x);

    EntryValueFormatter getValueFormatter();

    T getEntryAt(int index);

    int getCircleColor(int index);

    Typeface getValueTypeface();

    int getHighlightColor(int value);

    List<Integer> getColors();

    int getColor();

    boolean isDrawValuesEnabled();

    com.github.mikephil.charting.components.g.a getForm();

    boolean isVisible();

    int getEntryCount();

    boolean isHighlightEnabled();
}
