package unnamed;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Highlighter for bar charts whose bar groups are separated by a group space. A touched x is
 * mapped to a group, which gives the x index, and to a bar inside that group, which gives the data
 * set.
 */
public class BarHighlighter extends ChartHighlighter<BarDataProvider> {

    public BarHighlighter(BarDataProvider chart) {
        super(chart);
    }

    /**
     * Returns the highlight for the touched position. For stacked data sets the stack closest to the
     * touch is resolved, otherwise the stack index is -1.
     */
    @Override
    public Highlight getHighlight(float x, float y) {

        com.github.mikephil.charting.data.g barData = mChart.getBarData();

        int xIndex = pixelToXIndex(x);
        // This x is in chart values with the group spaces removed, so its remainder modulo the set
        // count picks the bar inside the group.
        float baseNoSpace = getXInBarGroup(x);

        int setCount = barData.b();
        // The cast binds before the modulo. Example: 3 sets and baseNoSpace 7.4 give 7 % 3 = 1,
        // the second set. A negative x gives a negative remainder, which the clamp turns into 0. A
        // set count of 0 throws ArithmeticException here.
        int dataSetIndex = (int) baseNoSpace % setCount;
        // clamp to a valid data set index
        if (dataSetIndex < 0)
            dataSetIndex = 0;
        else if (dataSetIndex >= setCount)
            dataSetIndex = setCount - 1;

        ChartHighlight closest = getClosestEntry(xIndex, y, dataSetIndex);

        if (closest == null)
            return null;

        BarDataSource set = (BarDataSource) barData.a(dataSetIndex);

        // for stacked sets, resolve which stack was touched
        if (set.isStacked()) {

            float[] psub = new float[2];
            psub[1] = y;
            // Only the y component is used; psub[0] stays 0.
            mChart.getTransformer(set.getAxisDependency()).pixelsToValue(psub);

            return getStackedHighlight(closest, set, xIndex, psub[1]);
        } else {

            return new Highlight(
                    xIndex, closest.value, closest.xIndex, closest.dataSetIndex, -1
            );
        }
    }

    /**
     * Returns the touched x-value converted into chart values with the group spaces removed.
     */
    protected float getXInBarGroup(float xPx) {
        com.github.mikephil.charting.data.g barData = mChart.getBarData();
        float[] pts = new float[2];

        pts[0] = xPx;

        mChart.getTransformer(com.github.mikephil.charting.components.g.a.LEFT).pixelsToValue(pts);
        // number of bar groups (including their group space) before the touched position
        int fullBarCount = (int) (pts[0] / (barData.b() + barData.n()));

        float barGroupX = pts[0] - (fullBarCount * (barData.n())); // get only the group x (ignore the others)

        return barGroupX;
    }

    @Override
    protected int pixelToXIndex(float xPx) {

        // When o() is false, the base conversion is used unchanged.
        if (!mChart.getBarData().o()) {

            return super.pixelToXIndex(xPx); // use normal method
        } else {

            float barGroupX = getXInBarGroup(xPx);

            // The quotient by the set count is the group index, clamped to 0..valCount-1.
            int index = (int) barGroupX / mChart.getBarData().b();

            int valCount = mChart.getData().f();

            if (index < 0)
                index = 0;
            else if (index >= valCount)
                index = valCount - 1;

            return index;
        }
    }

    @Override
    protected ChartHighlight getClosestEntry(int xIndex, float yValOfClick, int dataSetIndex) {

        // A negative index is treated as the first data set.
        int dataSet = Math.max(dataSetIndex, 0);

        com.github.mikephil.charting.data.g barData = mChart.getBarData();

        ChartStackDataSet dataSets;

        if (barData.b() > dataSet) {
            dataSets = (BarDataSource) barData.a(dataSet);
        } else {
            dataSets = null;
        }

        // if there actually is a DataSet with this index
        if (dataSets == null)
            return null;

        float xVal = dataSets.getYValForXIndex(xIndex);

        // NaN means the set has no value at this x index, so nothing is highlighted.
        if (Float.isNaN(xVal))
            return null;

        return new ChartHighlight(xVal, dataSet, dataSets);
    }

    /**
     * Returns the stacked-stack-highlight, if one is touched, a normal highlight if not.
     */
    protected Highlight getStackedHighlight(ChartHighlight h, BarDataSource set, int xIndex, double yValue) {

        BarEntry entry = set.getEntryForXIndex(xIndex);

        if (entry == null)
            return null;

        // not stacked
        if (entry.e() == null) {

            return new Highlight(xIndex, entry.a(), h.xIndex, h.dataSetIndex);
        } else {

            FloatRange[] ranges = getStackRanges(entry);

            if (ranges.length > 0) {
                int stacksIndex = getClosestStackIndex(ranges, (float) yValue);

                // stacksIndex is always inside ranges, because ranges is non-empty here and the
                // search returns 0..length-1.
                return new Highlight(xIndex, entry.d() - entry.c(), h.xIndex, h.dataSetIndex, stacksIndex, ranges[stacksIndex]);
            }
        }

        // Reached only when the entry's stack array is non-null but empty.
        return null;
    }

    /**
     * Returns the index of the range containing the value.
     */
    protected int getClosestStackIndex(FloatRange[] ranges, float value) {

        // Null or empty ranges give 0.
        if (ranges == null || ranges.length == 0)
            return 0;

        int stackIndex = 0;
        int rangeIndex = 0;

        // iterate all ranges and figure out where the provided value is in
        for (FloatRange range : ranges) {

            if (range.contains(value)) {
                return stackIndex;
            }

            stackIndex++;
        }

        // no range contains the value: use the last one if the value lies above it, else the first
        int lastIndex = Math.max(ranges.length - 1, 0);

        // Example: ranges [-3,0], [0,2], [2,5]. Value 7 gives 2; value -5 gives 0.
        if (value > ranges[lastIndex].max)
            rangeIndex = lastIndex;

        return rangeIndex;
    }

    /**
     * Returns the actual range values.
     */
    protected FloatRange[] getStackRanges(BarEntry entry) {

        float[] values = entry.e();

        if (values == null || values.length == 0)
            return new FloatRange[0];

        FloatRange[] ranges = new FloatRange[values.length];

        // Negative parts are laid out upward starting from -c(), positive parts upward from 0,
        // each in array order. Example: values {-2, 3, 1} with c() = 2 give [-2,0], [0,3], [3,4].
        float negRemain = -entry.c();
        float posRemain = 0f;

        for (int i = 0; i < ranges.length; i++) {

            float value = values[i];

            if (value < 0) {
                ranges[i] = new FloatRange(negRemain, negRemain + Math.abs(value));
                negRemain += Math.abs(value);
            } else {
                ranges[i] = new FloatRange(posRemain, posRemain + value);
                posRemain = posRemain + value;
            }
        }

        return ranges;
    }
}
