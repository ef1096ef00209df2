/*
 * Schedules the panel's RefreshTask 5000 ms later on the view's queue; forcePackaging runs this on
 * a new thread.
 */
package com.zennovex.cm.ui.view;

class RefreshPoster implements Runnable {
    final DebugPanelView view;

    RefreshPoster(DebugPanelView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.postDelayed(view.refreshTask, 5000L);
    }
}
