package com.zennovex.cm.map.ui.snapshot;

import android.graphics.Bitmap;

/**
 * Class to represent an event of a new map snapshot.
 */
public class MapSnapshotEvent {

    /**
     * May be null. The layout then keeps its current background.
     */
    public Bitmap bitmap;
}
