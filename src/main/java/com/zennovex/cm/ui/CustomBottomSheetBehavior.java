package com.zennovex.cm.ui;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.util.AttributeSet;
import android.view.View;

/**
 * The map's bottom sheet behaviour, named by the sheet's layout_behavior. Its callback is added
 * with addBottomSheetCallback.
 */
public class CustomBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public CustomBottomSheetBehavior() {
    }

    public CustomBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view's layout params must name this behaviour, or the cast throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> CustomBottomSheetBehavior<V> from(V view) {
        return (CustomBottomSheetBehavior<V>) BottomSheetBehavior.from(view);
    }

    /**
     * The sheet keeps one callback, so this replaces any earlier one.
     */
    public void addBottomSheetCallback(BottomSheetCallback callback) {
        setBottomSheetCallback(callback);
    }
}
