package com.zennovex.cm.map.ui.snapshot;

import android.graphics.Bitmap;

import unnamed.MainThreadHolder;

/**
 * Loads the stored snapshot in the background and posts it back to the layout.
 */
class SnapshotLoadTask implements Runnable {

    final MapSnapshotLayout layout;

    SnapshotLoadTask(MapSnapshotLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Runs on a worker thread so decoding stays off the UI thread. A missing or undecodable
        // file yields null, and the empty-snapshot event is then posted from this thread.
        Bitmap snapshot = SnapshotFileStore.loadSnapshot(layout.getContext());
        if (snapshot != null) {
            layout.post(new SnapshotPostTask(this, snapshot));
        } else {
            MainThreadHolder.getInstance().dispatchResult(new EmptySnapshotEvent());
        }
    }
}
