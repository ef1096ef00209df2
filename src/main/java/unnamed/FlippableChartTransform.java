/*
 * Builds the offset matrix that moves chart coordinates into the view port, optionally mirrored
 * left to right.
 */
package unnamed;

public class FlippableChartTransform extends ChartTransformer {

    public FlippableChartTransform(ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
    }

    @Override
    public void prepareOffsetMatrix(boolean isReversed) {
        // Resetting first matters because the normal branch uses postTranslate, which would
        // otherwise stack on top of the previous matrix.
        offsetMatrix.reset();

         if(!isReversed) {
            offsetMatrix.postTranslate(mViewPortHandler.getOffsetLeft(),
                    mViewPortHandler.getChartHeight() - mViewPortHandler.getOffsetBottom());
        } else {
                // Mirror horizontally, anchored at the right offset.
                offsetMatrix.setTranslate(-(mViewPortHandler.getChartWidth() - mViewPortHandler.getOffsetRight()),
                        mViewPortHandler.getChartHeight() - mViewPortHandler.getOffsetBottom());
                // Scaling after the translation maps x to (width - offsetRight) - x. With width
                // 100 and offsetRight 10, x = 0 lands at 90 and x = 20 lands at 70, while y is
                // only shifted.
                offsetMatrix.postScale(-1.0f, 1.0f);
        }
    }
}
