/*
 * Carries a decoded bitmap onto the UI thread: the loader posts it with View.post, and run passes
 * the bitmap to the owner's layout through showSnapshot.
 */
package com.zennovex.cm.map.ui.snapshot;

import android.graphics.Bitmap;

/**
 * Runnable that shows a given snapshot.
 */
class SnapshotPostTask implements Runnable {

    final SnapshotLoadTask owner;
    final Bitmap bitmap;

    SnapshotPostTask(SnapshotLoadTask owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.layout.showSnapshot(bitmap);
    }
}
