package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

/**
 * Maps chart values to screen pixels through three matrices applied in a fixed order: value, then
 * touch (zoom and pan from the view port), then offset.
 */
@SuppressWarnings("unused")
public class ChartTransformer {

    /** matrix to map the values to the screen pixels */
    protected Matrix valueMatrix = new Matrix();

    /** matrix for handling the different offsets of the chart */
    protected Matrix offsetMatrix = new Matrix();

    /** matrix to map the values to the screen pixels */
    private Matrix combinedMatrix = new Matrix();

    /**
     * Reused by getPixelToValueMatrix, which hands back this same instance each time.
     */
    private Matrix inverseMatrix = new Matrix();

    protected ChartViewPort viewPortHandler;

    @SuppressWarnings("WeakerAccess")
    public ChartTransformer(ChartViewPort viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /**
     * Prepares the matrix that transforms values to pixels. Calculates the
     * scale factors from the charts size and offsets.
     */
    public void prepareValuePixelMatrix(float minXOffset, float deltaX, float deltaY, float minYOffset)
    {

        // setup all matrices
        float scaleX = (viewPortHandler.getContentWidth() / deltaX);
        // Pixels per value unit; content width 300 over deltaX 10 gives 30. A delta of zero
        // divides to infinity, which is replaced by 0 below so the matrix stays finite.
        float scaleY = (viewPortHandler.getContentHeight() / deltaY);

        if (Float.isInfinite(scaleX)) {
            scaleX = 0;
        }
        if (Float.isInfinite(scaleY)) {
            scaleY = 0;
        }

        valueMatrix.reset();
        // Translate before scaling so the minimum maps to 0: with minXOffset 5 and scale 30, value
        // 7 lands at (7 - 5) * 30 = 60.
        valueMatrix.postTranslate(-minXOffset, -minYOffset);
        // Y is scaled negatively because screen y grows downward; prepareOffsetMatrix then places
        // the origin.
        valueMatrix.postScale(scaleX, -scaleY);
    }

    /**
     * generates an array of points used for drawing on canvas for bar chart.
     *
     * @param dataSet the dataset holding the data
     * @param setNumber the index of the dataset
     * @param data the data which is needed to generate the points
     * @param phaseY the phase Y for animations
     */
    public float[] generateGroupedBarPoints(BarDataSource dataSet, int setNumber, com.github.mikephil.charting.data.a data, float phaseY) {

        // Pairs are filled as (e.a() scaled by phaseY, slot position), so the slot position goes
        // on y.
        float[] points = new float[dataSet.getEntryCount() * 2];

        final int setSize = data.b();
        final float groupSpace = data.n();

        for (int i = 0; i < points.length; i += 2) {

            Entry e = dataSet.getEntryAt(i/2);

            int x = e.b();

            points[i] = e.a() * phaseY;
            // Slot position is x * setSize + setNumber + groupSpace * x + groupSpace / 2. With
            // setSize 3, x 2, setNumber 1 and groupSpace 0.8 that is 6 + 1 + 1.6 + 0.4 = 9.
            points[i + 1] = x * (setSize - 1) + x + setNumber + groupSpace * x + groupSpace / 2f;
        }

        // Maps the array in place into pixels.
        getTransformationMatrix().mapPoints(points);

        return points;
    }

    /**
     * Prepares the offset matrix
     * @param inverted true if inverted access (right/top)
     */
    public void prepareOffsetMatrix(boolean inverted){

        offsetMatrix.reset();

        // Normal axis: origin at the left offset and at the bottom of the content area,
        // chartHeight minus offsetBottom.
        if(!inverted)
            offsetMatrix.postTranslate(viewPortHandler.getOffsetLeft(), viewPortHandler.getChartHeight() - viewPortHandler.getOffsetBottom());
        else {
            // Inverted axis: translate, then flip y, so y becomes offsetTop minus y. Because
            // valueMatrix already negated y, values grow downward from the top offset; with top
            // 20, a mapped y of -50 becomes 70.
            offsetMatrix.setTranslate(viewPortHandler.getOffsetLeft(), -viewPortHandler.getOffsetTop());
            offsetMatrix.postScale(1.0f, -1.0f);
        }

    }

    /**
     * Transform a set of values with all the matrices.
     * @param pts
     */
    public void pointValuesToPixel(float[] pts){

        // Order must stay value, touch, offset; the matrices do not commute.
        valueMatrix.mapPoints(pts);
        viewPortHandler.getMatrixTouch().mapPoints(pts);
        offsetMatrix.mapPoints(pts);
    }

    /**
     * Only left and right are scaled by the phase before mapping; top and bottom are not.
     */
    public void rectValueToPixelX(RectF r, float phaseX){
        r.left *= phaseX;
        r.right *= phaseX;

        valueMatrix.mapRect(r);
        viewPortHandler.getMatrixTouch().mapRect(r);
        offsetMatrix.mapRect(r);
    }

    /**
     * Only top and bottom are scaled by the phase before mapping; left and right are not.
     */
    public void rectValueToPixelY(RectF r, float phaseY){
        r.top *= phaseY;
        r.bottom *= phaseY;

        valueMatrix.mapRect(r);
        viewPortHandler.getMatrixTouch().mapRect(r);
        offsetMatrix.mapRect(r);
    }

    /**
     * generates an array of points used for drawing on canvas.
     *
     * @param dataSet the dataset holding the data
     * @param phaseY the phase Y for animations
     */
    public float[] generateLinePoints(ScatterDataSource dataSet, float phaseY) {
        // A null entry leaves its slot at (0, 0), which is still mapped and lands on the pixel of
        // value (0, 0).
        float[] points = new float[dataSet.getEntryCount() * 2];

        for (int i = 0; i < points.length; i += 2) {

            Entry e = dataSet.getEntryAt(i / 2);

            if (e != null) {
                points[i] = e.b();
                points[i + 1] = e.a() * phaseY;
            }
        }

        getTransformationMatrix().mapPoints(points);

        return points;
    }

    /**
     * generates an array of points used for drawing on canvas for bar chart.
     *
     * @param dataSet the dataset holding the data
     * @param setNumber the index of the dataset
     * @param data the data which is needed to generate the points
     * @param phaseY the phase Y for animations
     */
    public float[] generateBarPoints(BarDataSource dataSet, int setNumber, com.github.mikephil.charting.data.a data, float phaseY) {
        float[] points = new float[dataSet.getEntryCount() * 2];

        final int setSize = data.b();
        final float groupSpace = data.n();

        for (int i = 0; i < points.length; i += 2) {

            Entry e = dataSet.getEntryAt(i/2);

            int x = e.b();

            // Same slot formula as generateGroupedBarPoints, but here the slot goes on x.
            float xValue = e.b() + x * (setSize - 1) + setNumber + groupSpace * x + groupSpace / 2f;
            float yValue = e.a();
            points[i] = xValue;
            points[i + 1] = yValue * phaseY;
        }

        getTransformationMatrix().mapPoints(points);

        return points;
    }

    /**
     * Rebuilds and returns the shared combinedMatrix on every call, so a caller holding it sees it
     * change when any method here calls this again.
     */
    public Matrix getTransformationMatrix() {
        combinedMatrix.set(valueMatrix);
        combinedMatrix.postConcat(viewPortHandler.matrix);
        combinedMatrix.postConcat(offsetMatrix);

        return combinedMatrix;
    }

    /**
     * generates an array of points used for drawing on canvas.
     *
     * @param dataSet the dataset holding the data
     * @param phaseX the phase X for animations
     * @param phaseY the phase Y for animations
     */
    public float[] generateLineRangePoints(BubbleDataSource dataSet, float phaseX, float phaseY, int from, int to) {
        // Covers indices from through to - 1; to must not be less than from, or the array size is
        // negative.
        int numValues = (int)java.lang.Math.ceil(to - from) * 2;

        float[] points = new float[numValues];

        for (int i = 0; i < points.length; i += 2) {

            Entry e = dataSet.getEntryAt(i / 2 + from);

            if (e != null) {
                // Stretches e.b() away from from by phaseX: from 10, e.b() 20 and phase 0.5 give
                // 15.
                points[i] = (e.b() - from) * phaseX + from;
                points[i + 1] = e.a() * phaseY;
            }
        }

        getTransformationMatrix().mapPoints(points);

        return points;
    }


    /**
     * generates an array of points used for drawing on canvas.
     *
     * @param dataSet the dataset holding the data
     * @param phaseY the phase Y for animations
     */
    public float[] generateScatterRangePoints(ScatterRangeDataSet dataSet, float phaseX, float phaseY, int cutFrom, int cutTo) {
        // Entry count is scaled by phaseX and rounded up: a range of 10 at phase 0.25 gives
        // ceil(2.5) = 3 entries, 6 floats.
        int numValues = (int)java.lang.Math.ceil((cutTo - cutFrom) * phaseX) * 2;
        float[] points = new float[numValues];

        for (int i = 0; i < points.length; i += 2) {

            Entry e = dataSet.getEntryAt(i / 2 + cutFrom);

            if (e != null) {
                points[i] = e.b();
                points[i + 1] = e.a() * phaseY;
            }
        }

        getTransformationMatrix().mapPoints(points);

        return points;
    }


    /**
     * generates an array of points used for drawing on canvas for candle chart.
     *
     * @param dataSet the dataset holding the data
     * @param phaseY the phase Y for animations
     */
    public float[] generateCandleRangePoints(CandleDataSource dataSet, float phaseX, float phaseY, int valueRangeXMin, int valueRangeXMax) {
        // Same phase-scaled count as generateScatterRangePoints, starting at valueRangeXMin.
        int numValues = (int)java.lang.Math.ceil((valueRangeXMax - valueRangeXMin) * phaseX) * 2;
        float[] points = new float[numValues];

        for (int i = 0; i < points.length; i += 2) {
            CandleEntry e = dataSet.getEntryAt(i / 2 + valueRangeXMin);

            if (e != null) {
                points[i] = e.b();
                points[i + 1] = e.d() * phaseY;
            }
        }

        getTransformationMatrix().mapPoints(points);

        return points;
    }

    /**
     * Transform a path with all the given matrices VERY IMPORTANT: Keep matrix order
     * "value-touch-offset" when transforming.
     *
     * @param path
     */
    public void pathValueToPixel(Path path) {
        path.transform(valueMatrix);

        path.transform(viewPortHandler.getMatrixTouch());

        path.transform(offsetMatrix);
    }

    /**
     * Transforms the given array of touch positions (pixels) (x, y, x, y, ...) into values on the chart.
     * @param pixels
     */
    public void pixelPointsToValue(float[] pixels){

        // Undoes pointValuesToPixel in reverse order: offset, touch, then value.
        Matrix tmpMatrix = new Matrix();

        // invert all matrixes to convert back to the original value
        offsetMatrix.invert(tmpMatrix);
        tmpMatrix.mapPoints(pixels);

        viewPortHandler.getMatrixTouch().invert(tmpMatrix);
        tmpMatrix.mapPoints(pixels);

        valueMatrix.invert(tmpMatrix);
        tmpMatrix.mapPoints(pixels);
    }

    /**
     * Returns the x and y value in the chart at the given touch point
     * (the point where a touch event occurred).
     *
     * @param x pixel x position on View
     * @param y pixel y position on View
     * @return the calculates point
     */
    @SuppressWarnings("unused")
    public PixelPoint getPixelPosition(float x, float y)
    {
        // The result holds chart values, not pixels.
        float[] pixels = new float[] {x, y};
        pixelPointsToValue(pixels);
        double xTouchVal = pixels[0];
        double yTouchVal = pixels[1];

        return new PixelPoint(xTouchVal, yTouchVal);
    }

    @SuppressWarnings("WeakerAccess")
    public Matrix getPixelToValueMatrix() {

        // Writes the inverse of the combined matrix into the shared inverseMatrix.
        getTransformationMatrix().invert(inverseMatrix);
        return inverseMatrix;
    }
}
