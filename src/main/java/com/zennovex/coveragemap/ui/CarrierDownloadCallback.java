package com.zennovex.coveragemap.ui;

import unnamed.ConnectionTask;
import unnamed.MemoryAccessor;
import unnamed.TileDownloadTask;

/**
 * Keeps the carriers downloaded for the area shown and has the map weigh its announcement.
 */
class CarrierDownloadCallback implements MemoryAccessor {
    private final CoverageMapActivity activity;

    CarrierDownloadCallback(CoverageMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadComplete(Object result, long start, long end) {
        CoverageMapActivity.clearCarrierDownloadTask(activity);
        if (result instanceof TileDownloadTask.TileSet) {
            activity.mapCarriers = (TileDownloadTask.TileSet) result;
            activity.handler.sendEmptyMessage(CoverageMapActivity.MSG_MAP_CARRIER_TRANSITION);
        }
    }

    @Override
    public void onDownloadError(ConnectionTask.ErrorType error, Object result, long start, long end) {
        CoverageMapActivity.clearCarrierDownloadTask(activity);
    }
}
