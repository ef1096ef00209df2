/*
 * Repeatedly invalidates the strip covered by the StickyScrollView's currently sticking view, then
 * reposts itself every 16 ms, about one frame at 60 Hz.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

class StickyScrollRefreshRunnable implements Runnable {
    final StickyScrollView view;

    StickyScrollRefreshRunnable(StickyScrollView stickyScrollView) {
        view = stickyScrollView;
    }

    @Override
    public void run() {
        if (view.currentlyStickingView != null) {
            int left = view.getLeftForViewRelativeOnlyChild(view.currentlyStickingView);
            int top = view
                    .getBottomForViewRelativeOnlyChild(view.currentlyStickingView);
            int right = view.getRightForViewRelativeOnlyChild(view.currentlyStickingView);
            // Scroll position plus the view's height and top offset, e.g. scrollY 300, height 50
            // and offset 10 give 360.
            int bottom = (int) (view.getScrollY()
                    + (view.currentlyStickingView.getHeight() + view.stickyViewTopOffset));
            view.invalidate(left, top, right, bottom);
        }
        // Reposts even when nothing is sticking, so the loop continues until it is removed from
        // the view's queue.
        view.postDelayed(this, 16);
    }
}
