package com.zennovex.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.StyleableAttrs;

/**
 * A {@code LinearLayout} which allow for clipping its rounded corners.
 */
public class RoundedLinearLayout extends LinearLayout {
    /**
     * A flag indicating whether clipping is enabled or not.
     */
    private boolean clipEnabled;

    /**
     * The radii of all four corners of the layout's background.
     */
    private float[] cornerRadii;

    /**
     * A clipping path for the view.
     */
    private Path clipPath;

    /**
     * Constructs a new {@code RoundedLinearLayout}.
     *
     * @param context the application context
     */
    public RoundedLinearLayout(final Context context) {
        this(context, null);
    }

    /**
     * Constructs a new {@code RoundedLinearLayout}.
     *
     * @param context the application context
     * @param attrs   the attribute set
     */
    public RoundedLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initCorners(context, attrs, 0);
    }

    /**
     * Constructs a new {@code RoundedLinearLayout}.
     *
     * @param context  the application context
     * @param attrs    the attribute set
     * @param defStyle the default style
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RoundedLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initCorners(context, attrs, defStyle);
    }

    /**
     * Loads and sets the corner radii for clipping using the given inflation attributes.
     *
     * @param context  the application context
     * @param attrs    the attribute set
     * @param defStyle the default style
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initCorners(final Context context, final AttributeSet attrs, final int defStyle) {
        // Attribute indexes are positions in StyleableAttrs.RoundedLinearLayout. Index 0 supplies
        // the radius for all four corners.
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.RoundedLinearLayout, defStyle, 0);

        // Set default corner radii values
        clipEnabled = false;
        float r0 = attributes.getDimensionPixelSize(0, 0);
        // Path.addRoundRect takes eight values: an x/y radius pair per corner in the order
        // top-left, top-right, bottom-right, bottom-left.
        cornerRadii = new float[] { r0, r0, r0, r0, r0, r0, r0, r0 };
        clipEnabled |= r0 > 0.f;

        // Apply any individual corner radius overrides
        float r1 = attributes.getDimensionPixelSize(3, -1);
        // -1 marks an absent override, and 0 squares a corner. Because clipEnabled is only ever
        // ORed, a zero override never turns off clipping enabled by index 0. Index 3 maps to
        // top-left, 4 to top-right, 2 to bottom-right and 1 to bottom-left.
        if (r1 >= 0.f) {
            cornerRadii[0] = r1;
            cornerRadii[1] = r1;
        }
        clipEnabled |= r1 > 0.f;

        float r2 = attributes.getDimensionPixelSize(4, -1);
        if (r2 >= 0.f) {
            cornerRadii[2] = r2;
            cornerRadii[3] = r2;
        }
        clipEnabled |= r2 > 0.f;

        float r3 = attributes.getDimensionPixelSize(2, -1);
        if (r3 >= 0.f) {
            cornerRadii[4] = r3;
            cornerRadii[5] = r3;
        }
        clipEnabled |= r3 > 0.f;

        float r4 = attributes.getDimensionPixelSize(1, -1);
        if (r4 >= 0.f) {
            cornerRadii[6] = r4;
            cornerRadii[7] = r4;
        }
        clipEnabled |= r4 > 0.f;
        attributes.recycle();

        // Path clipping is not supported by hardware-accelerated canvases on older Android
        // versions. This forces software drawing for the whole layout.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Updates the path clipping of the view.
     *
     * @param canvas the canvas to clip
     */
    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // save/restore keeps the clip from affecting anything drawn after the children.
        canvas.save();
        if (clipEnabled) {
            try {
                // If the canvas rejects path clipping, children are drawn unclipped.
                canvas.clipPath(clipPath);
            } catch (UnsupportedOperationException uoe) {
                // Nothing to do here
            }
        }
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * Gets the corner radii to use for clipping
     *
     * @return corner radii to use for clipping
     */
    public float[] getCornerRadii() {
        // Returns the internal array. Changes to it reach the clip only when the path is rebuilt
        // on the next size change.
        return cornerRadii;
    }

    /**
     * Updates the path clip based on the current width and height of the view.
     */
    @Override
    protected void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        updateClipPath(width, height);
    }

    /**
     * Sets the corner radii to use for clipping.
     *
     * @param r1 top-left radius
     * @param r2 top-right radius
     * @param r3 bottom-right radius
     * @param r4 bottom-left radius
     */
    public void setCornerRadii(final float r1, final float r2, final float r3, final float r4) {
        // Each corner gets equal x and y radii, so corners are circular.
        cornerRadii = new float[] { r1, r1, r2, r2, r3, r3, r4, r4 };
        // Recomputed from scratch, so all-zero radii turn clipping off.
        clipEnabled = r1 > 0.f || r2 > 0.f || r3 > 0.f || r4 > 0.f;
        // Before layout the size is 0 by 0, giving an empty path. onSizeChanged rebuilds it with
        // the real size.
        updateClipPath(getWidth(), getHeight());
    }

    /**
     * Sets the corner radii to use for clipping.
     *
     * @param radii the corner radii to use for clipping
     */
    public void setCornerRadii(final float[] radii) {
        // Arrays of any other length are ignored without error.
        if (radii.length == 4) {
            cornerRadii = new float[] { radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3] };
            clipEnabled = radii[0] > 0.f || radii[1] > 0.f || radii[2] > 0.f || radii[3] > 0.f;
            updateClipPath(getWidth(), getHeight());
        }
    }

    /**
     * Updates the current clipping path.
     *
     * @param width  the view width
     * @param height the view height
     */
    private void updateClipPath(final int width, final int height) {
        clipPath = new Path();
        RectF clipRect = new RectF(0.f, 0.f, width, height);
        clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW);
    }
}
