package com.zennovex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import unnamed.StyleableAttrs;

/**
 * An {@code ImageView} for displaying animation-like images.
 * It divides a given image into a grid of tiles, each of which is drawn
 * in the space of the view itself.
 * The image is divided into as many rows and columns to form a grid of
 * tiles. A tile position can be referenced using a linear, 0-based index.
 * <p/>
 * Since there is no significant difference from an {@code ImageView},
 * assigning images and layout scaling is done the same way as its super class.
 * The tile of the image to display is selected through the method
 * {@link #setSpriteIndex(int)}.
 */
public class SpriteImageView extends AppCompatImageView {
    /**
     * A flag indicating whether the view has been properly initialized or not.
     */
    private boolean initialized;

    /**
     * The number of rows from the original image.
     */
    private int rows;

    /**
     * The number of columns from the original image.
     */
    private int columns;

    /**
     * The linear index of the animation. This is similar to
     * the frame number in a traditional frame-by-frame animation.
     */
    private int spriteIndex;

    /**
     * Constructs a new {@code SpriteImageView}.
     *
     * @param context the application context
     */
    public SpriteImageView(Context context) {
        this(context, null);
    }

    /**
     * Constructs a new {@code SpriteImageView}.
     *
     * @param context the application context
     * @param attrs   the attribute set
     */
    public SpriteImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructs a new {@code SpriteImageView}.
     *
     * @param context  the application context
     * @param attrs    the attribute set
     * @param defStyle the default style
     */
    public SpriteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.SpriteImageView, defStyle, 0);
        // Attribute indexes are positions in StyleableAttrs.SpriteImageView. Defaults give a 1 by
        // 1 grid showing tile 0.
        this.rows = attributes.getInt(2, 1);
        this.columns = attributes.getInt(0, 1);
        int index = attributes.getInt(1, 0);
        // Set after rows and columns, so the clamp uses the configured grid.
        setSpriteIndex(index);

        // Update image
        setImageDrawableInternal(getDrawable());
        attributes.recycle();

        // Until this point, save and restore skip the index.
        initialized = true;
    }

    /**
     * Gets the number of columns to divide the original image.
     *
     * @return columns
     */
    public int getColumns() {
        return columns;
    }

    /**
     * Gets the number of rows to divide the original image.
     *
     * @return rows
     */
    public int getRows() {
        return rows;
    }

    /**
     * Gets the linear index of the current animation.
     *
     * @return linear index
     */
    public int getSpriteIndex() {
        return spriteIndex;
    }

    /**
     * Restores the current sprite index being displayed.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle built by onSaveInstanceState. Any other Parcelable throws
        // ClassCastException.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("superState"));
        if (initialized && bundle.containsKey("index")) {
            // Clamped against the grid configured now, not the grid at save time.
            setSpriteIndex(bundle.getInt("index"));
        }
    }

    /**
     * Saves the current sprite index being displayed.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        if (initialized) {
            bundle.putInt("index", getSpriteIndex());
        }
        return bundle;
    }

    /**
     * Sets the number of columns to divide the original image into.
     * Update the image as well.
     *
     * @param value column count
     */
    public void setColumns(final int value) {
        // Non-positive counts are ignored. spriteIndex is clamped again against the new grid.
        if (value > 0) {
            columns = value;
            setSpriteIndex(spriteIndex);
            requestLayout();
            invalidate();
        }
    }

    /**
     * Sets the bitmap for this view.
     */
    @Override
    public void setImageBitmap(Bitmap value) {
        // Goes straight to the wrapping path without calling super.setImageBitmap.
        setImageDrawableInternal(new BitmapDrawable(getResources(), value));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // setImageDrawableInternal calls super.setImageDrawable, not this override, so there is no
        // recursion.
        setImageDrawableInternal(getDrawable());
    }

    /**
     * Wraps a bitmap drawable in a sprite drawable and sets it for this view.
     */
    protected void setImageDrawableInternal(final Drawable drawable) {
        // Non-bitmap drawables and null are shown as given, without tiling.
        if (drawable instanceof BitmapDrawable) {
            super.setImageDrawable(new SpriteDrawable(getResources(), (BitmapDrawable) drawable));
            requestLayout();
        }
        invalidate();
    }

    /**
     * Sets the resource ID for the bitmap to display.
     */
    @Override
    public void setImageResource(int value) {
        super.setImageResource(value);
        setImageDrawableInternal(getDrawable());
    }

    /**
     * Sets the URI for the bitmap to display.
     */
    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        setImageDrawableInternal(getDrawable());
    }

    /**
     * Sets the number of rows to divide the original image into.
     * Update the image as well.
     *
     * @param value row count
     */
    public void setRows(final int value) {
        if (value > 0) {
            rows = value;
            setSpriteIndex(spriteIndex);
            requestLayout();
            invalidate();
        }
    }

    /**
     * Updates the linear index of the image being displayed.
     * The given value is clamped between the first tile of the image, 0,
     * and the last tile of the image, {@code rows * columns - 1}.
     *
     * @param value linear index, from [0..n)
     */
    public void setSpriteIndex(final int value) {
        // With 2 rows and 4 columns the valid range is 0..7, so 10 becomes 7 and -3 becomes 0.
        // While rows and columns are still 0, every value becomes 0.
        spriteIndex = Math.max(0, Math.min(value, rows * columns - 1));
        invalidate();
    }

    /**
     * The custom drawable holding the {@code BitmapDrawable}'s bitmap information.
     */
    private class SpriteDrawable extends BitmapDrawable {
        /**
         * A reusable rect representing the source rect of the bitmap.
         */
        private final Rect srcRect;

        /**
         * A reusable rect representing the destination rect of the bitmap.
         */
        private final Rect dstRect;

        /**
         * Constructs a new {@code SpriteDrawable}.
         *
         * @param resources the resources
         * @param drawable  the bitmap drawable
         */
        public SpriteDrawable(Resources resources, BitmapDrawable drawable) {
            super(resources, drawable.getBitmap());
            srcRect = new Rect();
            dstRect = new Rect();
        }

        /**
         * Whether the view is configured in grid or not. Only applies when
         * rows or columns are greater than 1.
         *
         * @return grid configuration
         */
        private boolean hasGrid() {
            // A 1 by 1 grid draws the whole bitmap the normal way.
            return (SpriteImageView.this.rows > 1) || (SpriteImageView.this.columns > 1);
        }

        /**
         * Overrides the draw method to implement the drawing cuts for the
         * sprite index in a grid of rows and columns.
         */
        @Override
        public void draw(Canvas canvas) {
            Bitmap bitmap = getBitmap();
            if ((bitmap == null) || !hasGrid()) {
                super.draw(canvas);
                return;
            }

            // Determine source rectangle subregion.
            int width = (int) (bitmap.getWidth() / SpriteImageView.this.columns + 0.5);
            int height = (int) (bitmap.getHeight() / SpriteImageView.this.rows + 0.5);
            // Tiles run row by row. With 4 columns, index 6 is column 2, row 1, so 25 px tiles
            // start at x 50 and y 25 for square tiles.
            srcRect.left = SpriteImageView.this.spriteIndex % SpriteImageView.this.columns * width;
            srcRect.right = srcRect.left + width;
            srcRect.top = (int) (SpriteImageView.this.spriteIndex / SpriteImageView.this.columns + 0.5) * height;
            srcRect.bottom = srcRect.top + height;
            // The destination is the bounds ImageView assigned for scaling, so the tile is
            // stretched to fill them.
            copyBounds(dstRect);
            canvas.save();
            canvas.drawBitmap(bitmap, srcRect, dstRect, getPaint());
            canvas.restore();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getIntrinsicHeight() {
            // Reports one tile's size, so ImageView measures and scales a single frame rather than
            // the whole sheet. For example, 200 px with 4 rows gives 50.
            return hasGrid() ? (int) (super.getIntrinsicHeight() / SpriteImageView.this.rows + 0.5) : super.getIntrinsicHeight();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getIntrinsicWidth() {
            return hasGrid() ? (int) (super.getIntrinsicWidth() / SpriteImageView.this.columns + 0.5) : super.getIntrinsicWidth();
        }
    }
}
