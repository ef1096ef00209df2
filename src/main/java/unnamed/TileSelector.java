package unnamed;

import android.support.v4.util.LruCache;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Keys the map's views by the tiles they cover and keeps a TileSet for each, the last one loaded
 * being the current one.
 */
final class TileSelector {
    private final LruCache<String, TileDownloadTask.TileSet> sets = new LruCache<>(20);
    private TileDownloadTask.TileSet current;

    ProjectionBoundary boundaryFor(LatLngBounds bounds, float zoom) {
        return new ProjectionBoundary(bounds, zoom);
    }

    /** "zoom/swX/swY/neX/neY" of the tiles the boundary covers. */
    String keyFor(ProjectionBoundary boundary) {
        int zoom = (int) boundary.zoom;
        TileCoordinate sw = TileCoordinate.fromLatLon(
                boundary.bounds.southwest.latitude, boundary.bounds.southwest.longitude, zoom);
        TileCoordinate ne = TileCoordinate.fromLatLon(
                boundary.bounds.northeast.latitude, boundary.bounds.northeast.longitude, zoom);
        return zoom + "/" + sw.getTileX() + "/" + sw.getTileY() + "/" + ne.getTileX() + "/"
                + ne.getTileY();
    }

    void loadTiles(String key) {
        TileDownloadTask.TileSet set = sets.get(key);
        if (set == null) {
            String[] parts = key.split("/");
            set = new TileDownloadTask.TileSet(
                    new TileCoordinate(Integer.parseInt(parts[1]), Integer.parseInt(parts[2])),
                    new TileCoordinate(Integer.parseInt(parts[3]), Integer.parseInt(parts[4])),
                    Integer.parseInt(parts[0]));
            sets.put(key, set);
        }
        current = set;
    }

    TileDownloadTask.TileSet fetchTile(TileRequest.TileKey tileKey) {
        return covers(current, tileKey) ? current : null;
    }

    TileDownloadTask.TileSet fetchTile(ProjectionBoundary boundary, TileRequest.TileKey tileKey) {
        TileDownloadTask.TileSet set = sets.get(keyFor(boundary));
        return covers(set, tileKey) ? set : null;
    }

    private static boolean covers(TileDownloadTask.TileSet set, TileRequest.TileKey tileKey) {
        // The south-west tile has the lowest x and the highest y.
        return set != null && set.zoom == tileKey.getZoom()
                && tileKey.getXTile() >= set.swTile.getTileX()
                && tileKey.getXTile() <= set.neTile.getTileX()
                && tileKey.getYTile() >= set.neTile.getTileY()
                && tileKey.getYTile() <= set.swTile.getTileY();
    }
}
