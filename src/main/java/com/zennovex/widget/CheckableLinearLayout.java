package com.zennovex.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.zennovex.R;

/**
 * An extension of a {@code LinearLayout} that allows it to be have {@code checked} states.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {
    /**
     * The child view object holding UI components that respond to the {@code checked}
     * property. The object must have the id 'checkable' to be recognized by
     * this layout.
     */
    private Checkable checkable;

    /**
     * Constructs a new layout.
     *
     * @param context the application context
     */
    public CheckableLinearLayout(Context context) {
        super(context);
    }

    /**
     * Constructs a new layout.
     *
     * @param context  the application context
     * @param attrs    the attribute set
     */
    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructs a new layout.
     *
     * @param context  the application context
     * @param attrs    the attribute set
     * @param defStyle the default style
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns whether the checkable child is checked.
     *
     * @return true or false
     */
    @Override
    public boolean isChecked() {
        // Without a checkable child, the layout always reports unchecked.
        return (checkable != null) ? checkable.isChecked() : false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Looked up once after inflation, among this view and its descendants. A view with that id
        // that is not Checkable is ignored, so all check calls become no-ops.
        View child = findViewById(R.id.checkable);
        if (child instanceof Checkable) {
            checkable = (Checkable) child;
        }
    }

    /**
     * Updates whether the checkable child is checked.
     *
     * @param flag true to check, false to uncheck
     */
    @Override
    public void setChecked(boolean flag) {
        // With no checkable child this is ignored, so toggle() also has no effect.
        if (checkable != null) {
            checkable.setChecked(flag);
        }
    }

    /**
     * Toggles the checked state of the layout.
     */
    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
