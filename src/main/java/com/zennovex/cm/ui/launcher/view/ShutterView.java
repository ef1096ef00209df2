/*
 * Draws an aperture of six coloured triangular blades around the view's centre. The blades form
 * three opposite pairs, each pair turned a further 60 degrees, so their 60-degree tips together
 * fill the full circle. apertureSize pushes the tips of each pair apart to open a gap in the
 * middle. Attributes set the size, rotation, colours and which dimension the size is scaled by,
 * and the setters redraw only when a value actually changes.
 */
package com.zennovex.cm.ui.launcher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

import com.zennovex.R;

public class ShutterView extends View {

    enum Direction {
        EAST,
        SOUTH,
        WEST,
        NORTH
    }

    /**
     * Fraction of the scale dimension that separates opposite blade tips; at 0 all six tips meet
     * at the centre.
     */
    private float apertureSize = 0;
    private float rotation = 0;
    /**
     * Selects the dimension used by computeScale: 0 is the smaller side, 1 the larger side, 2 the
     * width and 3 the height.
     */
    private int scaleMode = 0;
    /**
     * Six ARGB colours; blade pair k uses entries k and k + 3.
     */
    private int[] colorArray = {
            0xffdddddd, 0xffbbbbbb, 0xff999999,
            0xff777777, 0xff555555, 0xff333333
    };

    private Paint paint;

    public ShutterView(Context context) {
        super(context);

        initAttributes(null, 0);
    }
    public ShutterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs, 0);
    }
    public ShutterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShutterView, defStyle, 0);

        // Styleable indices: 0 aperture size, 1 color array, 2 rotation, 3 scale mode.
        apertureSize = a.getFloat(0, apertureSize);
        // Like the aperture read above, each getter falls back to the field's current value, which
        // the field initialisers have already set before any constructor body runs.
        rotation = a.getFloat(2, rotation);
        scaleMode = a.getInt(3, scaleMode);

        int colorArrayId = a.getResourceId(1, 0);
        // A resource id of 0 means no colour array was given, so the default colours stay.
        if (colorArrayId != 0) {
            int[] colorArray = getContext().getResources().getIntArray(colorArrayId);
            // Drawing reads exactly indices 0 to 5, so a resource array of any other length is
            // rejected when the view is built.
            if (colorArray.length != 6) {
                throw new IllegalArgumentException("color array size should be 6");
            }

            this.colorArray = colorArray;
        }

        a.recycle();

        this.paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
    }

    public float getApertureSize() {
        return apertureSize;
    }
    public int[] getColorArray() {
        return colorArray;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();

        // Half the diagonal is the distance from the centre to every corner; for example, a
        // 300x400 view gives a radius of 250.
        final float radius = (float) Math.sqrt((width * width) + (height * height)) / 2;
        // Dividing by 0.866 (sin 60°) makes base / 2 equal radius × tan 30°, so each blade's tip
        // spans 60 degrees; a radius of 250 gives a base of about 288.7.
        final float base = radius / 0.866F;

        // For example, scale mode 0 on a 300x400 view uses 300, and apertureSize 0.5 gives an
        // openSize of 75, so the tips of each pair sit 150 px apart.
        final float openSize = computeScale(width, height, scaleMode) * apertureSize / 2;

        final float centerX = 0.5F * width;
        final float centerY = 0.5F * height;

        // Three pairs of opposite blades, each pair rotated by a further -60 degrees.
        canvas.save();
        // The rotations accumulate inside one save/restore, so the second pair is drawn at
        // rotation - 60 and the third at rotation - 120.
        canvas.rotate(rotation, centerX, centerY);
        {
            paint.setColor(colorArray[0]);
            // The EAST blade's tip moves down by openSize and the WEST blade's tip moves up, which
            // shifts the pair apart across its axis.
            canvas.drawPath(createBladePath(centerX, centerY + openSize, base, radius, Direction.EAST), paint);

            paint.setColor(colorArray[3]);
            canvas.drawPath(createBladePath(centerX, centerY - openSize, base, radius, Direction.WEST), paint);
        }

        canvas.rotate(-60, centerX, centerY);
        {
            paint.setColor(colorArray[1]);
            canvas.drawPath(createBladePath(centerX, centerY + openSize, base, radius, Direction.EAST), paint);

            paint.setColor(colorArray[4]);
            canvas.drawPath(createBladePath(centerX, centerY - openSize, base, radius, Direction.WEST), paint);
        }

        canvas.rotate(-60, centerX, centerY);
        {
            paint.setColor(colorArray[2]);
            canvas.drawPath(createBladePath(centerX, centerY + openSize, base, radius, Direction.EAST), paint);

            paint.setColor(colorArray[5]);
            canvas.drawPath(createBladePath(centerX, centerY - openSize, base, radius, Direction.WEST), paint);
        }
        canvas.restore();
    }

    public void setApertureSize(final float apertureSize) {
        if (this.apertureSize != apertureSize) {
            this.apertureSize = apertureSize;

            invalidate();
        }
    }
    public void setColorArray(final int[] colorArray) {
        // Arrays.equals compares contents, so an equal array skips the redraw. The array reference
        // itself is stored, and onDraw needs at least six entries in it.
        if (!Arrays.equals(this.colorArray, colorArray)) {
            this.colorArray = colorArray;

            invalidate();
        }
    }

    private static int computeScale(final int width, final int height, final int scaleMode) {
        switch (scaleMode) {
            case 0:
                return Math.min(width, height);
            case 1:
                return Math.max(width, height);
            case 2:
                return width;
            case 3:
                return height;
            default:
                // An unknown scaleMode, for example one set from a layout attribute, throws on the
                // first draw.
                throw new IllegalArgumentException("invalid scale mode: " + scaleMode);
        }
    }

    /**
     * Builds a triangle with its tip at (centerX, centerY) and its far edge, of length base,
     * placed radius away in the given direction.
     */
    private static Path createBladePath(final float centerX, final float centerY, final float base, final float radius,
                                        final Direction dir) {
        Path path = new Path();
        path.moveTo(centerX, centerY);

        switch (dir) {
            case EAST:
                path.lineTo(centerX + radius, centerY - base / 2);
                path.lineTo(centerX + radius, centerY + base / 2);

                break;
            case SOUTH:
                path.lineTo(centerX - base / 2, centerY + radius);
                path.lineTo(centerX + base / 2, centerY + radius);

                break;
            case WEST:
                path.lineTo(centerX - radius, centerY - base / 2);
                path.lineTo(centerX - radius, centerY + base / 2);

                break;
            case NORTH:
                path.lineTo(centerX - base / 2, centerY - radius);
                path.lineTo(centerX + base / 2, centerY - radius);

                break;
        }

        return path;
    }
}
