/*
 * Reveals the MapStatsView's detailed-stats panel when run; it holds only the view, so it can be
 * posted and run later.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

class ShowDetailedStatsDelayedRunnable implements Runnable {
    final MapStatsView view;

    ShowDetailedStatsDelayedRunnable(MapStatsView mapStatsView) {
        view = mapStatsView;
    }

    @Override
    public void run() {
        view.mDetailedStatsView.setDetailedStatsViewVisibility(true);
    }
}
