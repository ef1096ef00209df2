/*
 * Turns bar chart entries into a flat float array of rectangles, four floats per bar in left, top,
 * right, bottom order. buildBuffer walks the entries up to the X phase, places each bar from the
 * entry's values, the bar spacing and the data set count, and scales heights by the Y phase.
 * Stacked entries give one rectangle per stacked value. Set spacing and reversal before calling
 * buildBuffer.
 */
package unnamed;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Bar buffer class.
 */
public class BarBuffer extends BaseBuffer<BarDataSource> {

    protected float groupSpace = 0f;
    protected float barSpace = 0f;
    protected int initialSpace = 0;
    protected int dataSetCount = 1;
    protected boolean stacked = false;
    protected boolean reversed = false;

    public BarBuffer(int size, float barSpace, int dataSetCount, boolean stacked) {
        super(size);
        this.barSpace = barSpace;
        this.dataSetCount = dataSetCount;
        this.stacked = stacked;
    }

    public void setGroupSpace(float groupSpace) {
        this.groupSpace = groupSpace;
    }

    public void setInitialSpace(int initialSpace) {
        this.initialSpace = initialSpace;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * Writes one rectangle as four consecutive floats and advances index by four, so the buffer
     * needs room for four floats per bar or segment.
     */
    protected void addBar(float left, float top, float right, float bottom) {

        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    public void buildBuffer(BarDataSource data) {

        // Comparing the int counter with this float rounds a partial phase up: 10 entries at
        // phaseX 0.55 give 5.5, so indices 0 to 5 are built.
        float size = data.getEntryCount() * phaseX;
        int barPerGroupOnGraph = dataSetCount - 1;

        for (int i = 0; i < size; i++) {

            BarEntry e = data.getEntryForIndex(i);

            // Example: with e.b() of 2, dataSetCount 3, initialSpace 0 and barSpace 0.5, x is 2 +
            // 4 + 0 + 1 + 0.25 = 7.25.
            float x = e.b() + (e.b() * barPerGroupOnGraph)
                    + initialSpace + barSpace * e.b()
                    + barSpace / 2f;
            float y = e.a();
            float[] vals = e.e();

            if (!stacked || vals == null) {

                // The bar spans one unit less groupSpace, centred on x: groupSpace 0.2 at x 7.25
                // gives 6.85 to 7.65.
                float left = x - 0.5f + groupSpace / 2f;
                float right = x + 0.5f - groupSpace / 2f;
                float top, bottom;
                // One end sits at zero and the other at y; reversed swaps which of them is top.
                if (reversed) {
                    top = y <= 0 ? y : 0;
                    bottom = y >= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                // multiply the height of the rect with the phase
                if (top > 0)
                    top *= phaseY;
                else
                    bottom *= phaseY;

                addBar(left, top, right, bottom);
            } else {

                // Reset
                float posY = 0f;
                // Positive segments stack up from zero and negative ones from -e.c(): values {3,
                // -2, 4} with e.c() 2 give [0,3], [-2,0], [3,7].
                float negY = -e.c();


                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];
                    float y1;
                    float y2;

                    if (value >= 0.0f) {
                        y1 = posY;
                        y2 = posY + value;
                        posY = y2;
                    } else {
                        y1 = negY;
                        y2 = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }

                    float left = x - 0.5f + groupSpace / 2f;
                    float right = x + 0.5f - groupSpace / 2f;

                    float top, bottom;
                    if (reversed) {
                        top = y1 <= y2 ? y1 : y2;
                        bottom = y1 >= y2 ? y1 : y2;
                    } else {
                        top = y1 >= y2 ? y1 : y2;
                        bottom = y1 <= y2 ? y1 : y2;
                    }

                    // multiply the height of the rect with the phase
                    top *= phaseY;
                    // Both ends scale here, unlike the single bar, where only the non-zero end is
                    // scaled.
                    bottom *= phaseY;

                    addBar(left, top, right, bottom);
                }
            }
        }
        finish();
    }
}
