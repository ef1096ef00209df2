package unnamed;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Holds the entries, labels and settings of one chart series.
 */
public class SeriesData {

    /**
     * All fields are public and unset by default: lists start as null and numbers as zero.
     */
    public List<String> labels;

    public List<Entry> primaryEntries;

    public String label;

    public int colorIndex;

    public int axisIndex;

    public int columnCount;

    public List<Entry> secondaryEntries;

    public float barWidth;

    public long rowId;
}
