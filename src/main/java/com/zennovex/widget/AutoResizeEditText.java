package com.zennovex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * An extension of an {@code EditText} that attempts to automatically
 * resize text to fit within the bounds of the what's being edited.
 */
public class AutoResizeEditText extends AppCompatEditText {
    /**
     * The minimum text size.
     */
    private float minTextSize;

    /**
     * The maximum text size.
     */
    private float maxTextSize;

    /**
     * The current text size.
     */
    private float currentTextSize;

    /**
     * An optional listener that will notify when resizing occurs.
     */
    private OnTextResizeListener resizeListener;

    /**
     * Constructs a new {@link com.zennovex.widget.AutoResizeEditText} using
     * the given context.
     *
     * @param context the context
     */
    public AutoResizeEditText(Context context) {
        this(context, null);
    }

    /**
     * Constructs a new {@link com.zennovex.widget.AutoResizeEditText} using
     * the given context and attribute set.
     *
     * @param context the context
     */
    public AutoResizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextSizes(context, attrs);
    }

    /**
     * Constructs a new {@link com.zennovex.widget.AutoResizeEditText} using
     * the given context, attribute set and default style attribute.
     */
    public AutoResizeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextSizes(context, attrs);
    }

    /**
     * Initializes the text sizes, where the maximum text size is the current
     * text size and the minimum text size is a fraction of it.
     *
     * @param context the context
     * @param attrs   the inflation attributes
     */
    private void initTextSizes(Context context, AttributeSet attrs) {
        // Initialize default values
        currentTextSize = getTextSize();
        // The size at construction becomes the maximum and the minimum is 75% of it. For example,
        // 40 px gives a range of 30 to 40 px.
        maxTextSize = currentTextSize;
        minTextSize = maxTextSize * 0.75f;
    }

    /**
     * Resizes the current text based on the container size.
     *
     * @param text            the current text
     * @param containerWidth  the container width
     * @param containerHeight the container height
     */
    private void resizeText(CharSequence text, int containerWidth, int containerHeight) {
        // Width is zero before the first layout, so there is nothing to fit yet.
        if (containerWidth <= 0) {
            // Needs to be greater than zero
            return;
        }

        // Account for padding at the same time (based on TextView)
        containerWidth = containerWidth - (getPaddingRight() + getPaddingLeft());
        // Padding is removed so that text is fitted to the content area. If padding exceeds the
        // size, every probe counts as too big and low stays at the minimum.
        containerHeight = containerHeight - (getPaddingBottom() + getPaddingTop());

        // Setup configuration and measure text at sizes between min and max range
        float high = maxTextSize;
        float low = minTextSize;
        TextPaint paint = getPaint();
        float originalTextSize = paint.getTextSize();
        // Binary search until the range is within 0.5 px. A 10 px range halves to 5, 2.5, 1.25,
        // 0.625 and 0.3125, which takes five probes.
        while ((high - low) > 0.5f) {
            float mid = (high + low) / 2.0f;
            paint.setTextSize(mid);
            Rect bounds = new Rect();
            paint.getTextBounds(text.toString(), 0, text.length(), bounds);

            // Touching either edge counts as too big, so low always holds a size that fitted, or
            // the minimum.
            if (Math.abs(bounds.width()) >= containerWidth || Math.abs(bounds.height()) >= containerHeight) {
                high = mid;
            } else {
                low = mid;
            }
        }

        // Set new text size
        paint.setTextSize(originalTextSize);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
        if (resizeListener != null) {
            // oldSize is the paint size captured before the search changed it.
            resizeListener.onTextResize(this, originalTextSize, low);
        }
    }

    /**
     * Gets the maximum text size for resizing.
     *
     * @return maximum text size
     */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * Gets the minimum text size for resizing.
     *
     * @return minimum text size
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Initiates a resize onto itself once the layout has been measured.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure the default way, then resize
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newWidth = MeasureSpec.getSize(widthMeasureSpec);
        int newHeight = MeasureSpec.getSize(heightMeasureSpec);

        resizeText(getText(), newWidth, newHeight);
        // Resizing text does not change the view's size, so the dimensions measured by super are
        // kept.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Initiates a resize onto itself once its size has changed.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Skips the resize when the size did not actually change.
        if (width != oldWidth || height != oldHeight) {
            resizeText(getText(), width, height);
        }
    }

    /**
     * Initiates a resize whenever the text in the edit box has changed.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // During construction and before layout, getWidth() is 0, so resizeText returns early.
        resizeText(text, getWidth(), getHeight());
    }

    /**
     * Sets the maximum text size.
     *
     * @param size maximum text size
     */
    public void setMaxTextSize(float size) {
        // Not checked against the minimum. The layout request leads to onMeasure, which resizes
        // with the new bound.
        maxTextSize = size;
        requestLayout();
        invalidate();
    }

    /**
     * Sets the minimum text size.
     *
     * @param size minimum text size
     */
    public void setMinTextSize(float size) {
        minTextSize = size;
        requestLayout();
        invalidate();
    }

    /**
     * Sets the text resize listener.
     *
     * @param listener text resize listener
     */
    public void setOnTextResizeListener(OnTextResizeListener listener) {
        this.resizeListener = listener;
    }

    /**
     * Updates the text size.
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Kept in pixels, because getTextSize() reports pixels whatever unit was passed.
        currentTextSize = getTextSize();
    }

    /**
     * Updates the text size.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        currentTextSize = getTextSize();
    }

    /**
     * A callback interface that will get notified if the edit box's text size has changed.
     */
    public interface OnTextResizeListener {
        /**
         * Notifies that the edit box's text size has changed.
         *
         * @param textView        the text view instance
         * @param oldSize old text size
         * @param newSize new text size
         */
        public void onTextResize(TextView textView, float oldSize, float newSize);
    }
}
