/*
 * Immutable x/y index of a map tile. It reads and writes JSON with integer keys "x" and "y", and
 * converts latitude and longitude at a zoom level using the Web Mercator tile formula.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class TileCoordinate {
    private final int tileX;

    private final int tileY;

    public TileCoordinate(int tileX, int tileY) {
        this.tileX = tileX;
        this.tileY = tileY;
    }

    public static TileCoordinate fromJson(JSONObject jObject) {

        // Null input, or a missing or non-integer "x" or "y", yields null rather than an
        // exception.
        if (jObject != null) {
            try {
                return new TileCoordinate(jObject.getInt("x"),
                        jObject.getInt("y"));
            } catch (JSONException ignore) {
            }
        }
        return null;
    }

    public int getTileY() {
        return this.tileY;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is ignored, so the returned object is never null.
        try {
            jsonObject.put("x", this.getTileX());
            jsonObject.put("y", this.getTileY());
        } catch (JSONException ignore) {
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "TileCoordinate [x:" + tileX + ", y:" + tileY + "]";
    }

    static public TileCoordinate fromLatLon(double lat, double lon, int zoom) {
        // n = 2^zoom tiles per side, so zoom 3 gives 8. This holds for zoom 0 to 30, because at 31
        // the shift overflows int.
        final int n = 1 << zoom;

        // Tile indices before clamping; can be negative or past the last tile.
        int tileX = (int) Math.floor((lon + 180) / 360 * n);

        // For example, lat 0 gives log(tan 0 + 1/cos 0) = log 1 = 0, so tileY = floor(n/2). With
        // lon 0 at zoom 1, tileX = floor(180/360*2) = 1.
        int tileY = (int) Math.floor((1 - (Math.log(Math.tan(Math.toRadians
                (lat))
                + 1 / Math.cos(Math.toRadians(lat)))
                / Math.PI)) / 2 * n);

        // Clamps both indices into 0..n-1. For example, lon 180 gives tileX = n, which becomes
        // n-1, and latitudes nearer the poles than the projection covers give tileY below 0 or at
        // least n.
        if (tileX < 0)
            tileX = 0;
        else if (tileX >= n)
            tileX = n - 1;

        if (tileY < 0)
            tileY = 0;
        else if (tileY >= n)
            tileY = n - 1;

        return new TileCoordinate(tileX, tileY);

    }

    public int getTileX() {
        return this.tileX;
    }
}
