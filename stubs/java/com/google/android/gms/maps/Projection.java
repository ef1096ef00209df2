/*
 * Stand-in for Google Play services' com.google.android.gms.maps.Projection: converts between
 * screen pixels and LatLng for a camera position, in Web Mercator with 256 dp tiles, and gives
 * the visible region of a map view of the given size.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height, float density) {
        this.worldSize = worldSize(zoom, density);
        this.centerX = worldX(target.longitude, worldSize);
        this.centerY = worldY(target.latitude, worldSize);
        this.width = width;
        this.height = height;
    }

    /** Width of the whole world in pixels at this zoom. */
    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    static double worldX(double longitude, double worldSize) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    static double worldY(double latitude, double worldSize) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    static LatLng fromWorld(double x, double y, double worldSize) {
        double longitude = x / worldSize * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * y / worldSize;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), longitude);
    }

    /** Left edge of the view in world pixels. */
    double left() {
        return centerX - width / 2.0;
    }

    /** Top edge of the view in world pixels. */
    double top() {
        return centerY - height / 2.0;
    }

    double worldSize() {
        return worldSize;
    }

    public LatLng fromScreenLocation(Point point) {
        return fromWorld(left() + point.x, top() + point.y, worldSize);
    }

    /** The x of the copy of the world nearest the centre, so that points across 180° stay close. */
    public Point toScreenLocation(LatLng latLng) {
        double x = worldX(latLng.longitude, worldSize);
        x += Math.rint((centerX - x) / worldSize) * worldSize;
        return new Point((int) Math.round(x - left()), (int) Math.round(worldY(latLng.latitude, worldSize) - top()));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }
}
