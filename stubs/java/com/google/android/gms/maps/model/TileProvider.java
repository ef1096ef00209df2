/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.TileProvider: the map asks
 * it, on a worker thread, for each tile of a tile overlay that comes into view. A tile without data
 * means that there is no tile there; null means none for now, and the map asks again later.
 */
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile getTile(int x, int y, int zoom);
}
