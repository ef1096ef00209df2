/*
 * Sets the MapStatsView's detailed-stats panel visible when run, exactly as the delayed variant
 * does.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

class ShowDetailedStatsRunnable implements Runnable {
    final MapStatsView view;

    ShowDetailedStatsRunnable(MapStatsView mapStatsView) {
        view = mapStatsView;
    }

    @Override
    public void run() {
        view.mDetailedStatsView.setDetailedStatsViewVisibility(true);
    }
}
