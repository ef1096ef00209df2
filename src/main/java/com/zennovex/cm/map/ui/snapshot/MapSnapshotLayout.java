/*
 * Shows the last saved map snapshot as this layout's background, darkened by a vertical gradient.
 * The layout listens on the main-thread event bus only while attached, and takes fresh bitmaps
 * from MapSnapshotEvent. When the window gains focus and nothing is shown yet, a SnapshotLoadTask
 * thread decodes the stored file and posts the bitmap back through SnapshotPostTask; if no file
 * exists, an EmptySnapshotEvent is dispatched instead. showSnapshot then either scales the bitmap
 * to cover the measured view or copies it, and paints the gradient over the result.
 */
package com.zennovex.cm.map.ui.snapshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.MainThreadHolder;
import com.squareup.otto.Subscribe;

public class MapSnapshotLayout extends RelativeLayout {

    /**
     * Gradient colors; LinearGradient pairs each one with the entry at the same index in
     * gradientStops, so both arrays must keep the same length.
     */
    private int[] gradientColors = {
            0xE7000000,
            0xE9000000,
            0xE6000000,
            0xDF000000,
            0xDA000000,
            0xD7000000
    };

    /**
     * Relative positions from the bitmap's top (0.0) to its bottom (1.0), in rising order.
     */
    private float[] gradientStops = {
            0.0f,
            0.3f,
            0.5f,
            0.65f,
            0.8f,
            1.0f
    };

    /**
     * Last bitmap given to showSnapshot, kept without the gradient; while it is non-null,
     * onWindowFocusChanged does not reload the file.
     */
    private Bitmap snapshot;

    public MapSnapshotLayout(Context context) {
        super(context);
    }

    public MapSnapshotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapSnapshotLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits bus deliveries to
        // onMapSnapshotUpdate to the time the view is in a window.
        MainThreadHolder.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MainThreadHolder.getInstance().unregister(this);
    }

    @Subscribe
    public void onMapSnapshotUpdate(MapSnapshotEvent event) {
        // A null bitmap only clears the stored field and leaves the current background in place.
        showSnapshot(event.bitmap);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Thread loadThread;
        // Loading only on focus gain with nothing shown yet keeps repeated focus changes from
        // re-reading the file, and the new thread keeps file reading off the UI thread.
        if ((hasFocus) && (this.snapshot == null)) {
            if (SnapshotFileStore.hasSnapshot(getContext())) {
                loadThread = new Thread(new SnapshotLoadTask(this));
                loadThread.start();
                return;
            }
            MainThreadHolder.getInstance().dispatchResult(new EmptySnapshotEvent());
        }
    }

    final void showSnapshot(Bitmap snapshot) {
        this.snapshot = snapshot;
        if (this.snapshot != null) {
            Bitmap config;
            Drawable background;
            // If the view is larger than the bitmap in either direction, cropToFill builds a
            // bitmap of exactly the measured size; a 1080x1920 view with a 720x1280 bitmap takes
            // this branch. Before the first measure both sizes are 0, so the copy branch below
            // runs.
            if ((this.getMeasuredWidth() > this.snapshot.getWidth()) || (this.getMeasuredHeight() > this.snapshot.getHeight())) {
                config = SnapshotBitmaps.cropToFill(this.snapshot, this.getMeasuredHeight(), this.getMeasuredWidth());
                // The cropped bitmap is new and mutable, so the gradient is painted into it
                // directly and the stored snapshot stays unpainted.
                applyGradient(config, false);
                background = new BitmapDrawable(this.getResources(), config);
                this.setBackground(background);
                return;
            }
            // The gradient goes onto a mutable copy: a Canvas needs a mutable bitmap, decoded
            // bitmaps are immutable by default, and painting the stored one would stack gradients
            // on a later call.
            config = applyGradient(this.snapshot, true);
            background = new BitmapDrawable(this.getResources(), config);
            this.setBackground(background);
        }
    }

    private Bitmap applyGradient(Bitmap input, boolean createCopy) {
        Bitmap result = input;

        // Spans y=0 to the bitmap's full height, so the stops scale with each bitmap; CLAMP holds
        // the end colors outside that range.
        LinearGradient paint = new LinearGradient(0.0f, 0.0f, 0.0f, (float) input.getHeight(),
                this.gradientColors, this.gradientStops, Shader.TileMode.CLAMP);

        Paint rectPaint = new Paint();
        rectPaint.setDither(true);
        rectPaint.setShader(paint);

        // paintOnto draws in place and returns its argument, so only the copy branch uses its
        // return value.
        if (createCopy) {
            Bitmap modified = input.copy(input.getConfig(), true);
            result = SnapshotBitmaps.paintOnto(modified, rectPaint);
        } else {
            SnapshotBitmaps.paintOnto(input, rectPaint);
        }

        return result;
    }

}
