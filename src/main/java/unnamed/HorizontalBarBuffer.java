/*
 * Builds horizontal bar rectangles with the same placement, phase scaling and stacking as
 * BarBuffer. Only the argument order passed to addBar differs, so the value extent lands on the
 * left and right edges and the bar's slot on top and bottom. buildBuffer is replaced whole and
 * never calls the parent, so layout changes there must be repeated here.
 */
package unnamed;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Horizontal bar buffer.
 */
public class HorizontalBarBuffer extends BarBuffer {

    public HorizontalBarBuffer(int size, float barSpace, int dataSetCount, boolean stacked) {
        super(size, barSpace, dataSetCount, stacked);
    }

    @Override
    public void buildBuffer(BarDataSource data) {

        // Same float bound as the parent: a partial phaseX rounds the number of built entries up.
        float size = data.getEntryCount() * phaseX;
        int barPerGroupOnGraph = dataSetCount - 1;

        for (int i = 0; i < size; i++) {

            BarEntry e = data.getEntryForIndex(i);

            float x = e.b() + (e.b() * barPerGroupOnGraph)
                    + initialSpace + barSpace * e.b()
                    + barSpace / 2f;
            float y = e.a();

            float[] vals = e.e();

            if (!stacked || vals == null) {

                float left = x - 0.5f + groupSpace / 2f;
                float right = x + 0.5f - groupSpace / 2f;
                float top, bottom;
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

                // Swaps axes: a vertical rect with left 6.85, top 5, right 7.65, bottom 0 is
                // written as left 0, top 7.65, right 5, bottom 6.85.
                addBar(bottom, right, top, left);

            } else {

                float posY = 0f;
                // Same stacking as the parent: positive segments rise from zero, negative ones
                // start at -e.c().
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
                    bottom *= phaseY;

                    // Each stacked segment gets the same swap, so segment [3,7] in slot 6.85 to
                    // 7.65 becomes left 3, top 7.65, right 7, bottom 6.85.
                    addBar(bottom, right, top, left);
                }
            }
        }
        finish();
    }
}
