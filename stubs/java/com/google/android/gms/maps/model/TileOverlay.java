/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.TileOverlay: a layer of
 * tiles that the map asks its TileProvider for and keeps; clearTileCache drops the kept tiles, so
 * that the map asks for the tiles in view again.
 */
package com.google.android.gms.maps.model;

public final class TileOverlay {
    private final boolean visible;
    private final float zIndex;
    private final Runnable onClearTileCache;

    /** Made by GoogleMap.addTileOverlay, which keeps the tiles and hands over how to drop them. */
    public TileOverlay(TileOverlayOptions options, Runnable onClearTileCache) {
        visible = options.visible;
        zIndex = options.zIndex;
        this.onClearTileCache = onClearTileCache;
    }

    public void clearTileCache() {
        onClearTileCache.run();
    }

    public boolean isVisible() {
        return visible;
    }

    public float getZIndex() {
        return zIndex;
    }
}
