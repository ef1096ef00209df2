package com.zennovex.cm.map.ui.stats.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * A scroll view whose children tagged "sticky" stay at its top while the content under them
 * scrolls on.
 */
public class StickyScrollView extends ScrollView {
    private static final String STICKY_TAG = "sticky";

    private final ArrayList<View> stickyViews = new ArrayList<>();
    private final Runnable invalidateRunnable = new StickyScrollRefreshRunnable(this);
    View currentlyStickingView;
    float stickyViewTopOffset;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Finds the sticky views again and lays out which one sticks, after a child changed. */
    public void notifyStickyAttributeChanged() {
        stickyViews.clear();
        if (getChildCount() > 0) {
            findStickyViews(getChildAt(0));
        }
        doTheStickyThing();
        invalidate();
    }

    private void findStickyViews(View v) {
        if (STICKY_TAG.equals(v.getTag())) {
            stickyViews.add(v);
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                findStickyViews(group.getChildAt(i));
            }
        }
    }

    int getLeftForViewRelativeOnlyChild(View v) {
        int left = v.getLeft();
        while (v.getParent() != getChildAt(0) && v.getParent() instanceof View) {
            v = (View) v.getParent();
            left += v.getLeft();
        }
        return left;
    }

    int getTopForViewRelativeOnlyChild(View v) {
        int top = v.getTop();
        while (v.getParent() != getChildAt(0) && v.getParent() instanceof View) {
            v = (View) v.getParent();
            top += v.getTop();
        }
        return top;
    }

    int getRightForViewRelativeOnlyChild(View v) {
        return getLeftForViewRelativeOnlyChild(v) + v.getWidth();
    }

    int getBottomForViewRelativeOnlyChild(View v) {
        return getTopForViewRelativeOnlyChild(v) + v.getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        notifyStickyAttributeChanged();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        doTheStickyThing();
    }

    /** The last sticky view scrolled past the top sticks, pushed up by the next one. */
    private void doTheStickyThing() {
        View sticking = null;
        View next = null;
        for (View v : stickyViews) {
            int top = getTopForViewRelativeOnlyChild(v) - getScrollY();
            if (top <= 0) {
                sticking = v;
            } else if (next == null || top < getTopForViewRelativeOnlyChild(next) - getScrollY()) {
                next = v;
            }
        }
        stickyViewTopOffset = 0;
        if (sticking != null && next != null) {
            int nextTop = getTopForViewRelativeOnlyChild(next) - getScrollY();
            stickyViewTopOffset = Math.min(0, nextTop - sticking.getHeight());
        }
        if (sticking != currentlyStickingView) {
            removeCallbacks(invalidateRunnable);
            currentlyStickingView = sticking;
            if (sticking != null) {
                post(invalidateRunnable);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(invalidateRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentlyStickingView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft() + getLeftForViewRelativeOnlyChild(currentlyStickingView),
                    getScrollY() + stickyViewTopOffset);
            currentlyStickingView.draw(canvas);
            canvas.restore();
        }
    }
}
