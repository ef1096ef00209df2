package com.zennovex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * An extension of a standard {@code ListView} that only intercepts touch events
 * while it is enabled, so that children views can handle the gestures otherwise.
 */
public class ScrollableChildrenListView extends ListView {
    /**
     * Constructs a new {@code ScrollableChildrenListView}.
     *
     * @param context  the application context
     */
    public ScrollableChildrenListView(Context context) {
        this(context, null);
    }

    /**
     * Constructs a new {@code ScrollableChildrenListView}.
     *
     * @param context  the application context
     * @param attrs    the attribute set
     */
    public ScrollableChildrenListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructs a new {@code ScrollableChildrenListView}.
     *
     * @param context  the application context
     * @param attrs    the attribute set
     * @param defStyle the default style
     */
    public ScrollableChildrenListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Intercepts touch events for this view only while the list is enabled.
     *
     * @param event the motion event
     * @return the intercept result
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A disabled list never intercepts, so children receive the whole gesture.
        // Short-circuiting also means super does not see the event at all while disabled.
        return isEnabled() && super.onInterceptTouchEvent(event);
    }
}
