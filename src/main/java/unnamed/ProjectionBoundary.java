/*
 * Immutable pair of a map's visible LatLngBounds and its zoom, with a toString that prints both.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLngBounds;

public class ProjectionBoundary {
    public final LatLngBounds bounds;
    public final float        zoom;

    public ProjectionBoundary(LatLngBounds latLngBounds, float forZoom)
    {
        this.bounds = latLngBounds;
        this.zoom = forZoom;
    }

    @Override
    public String toString()
    {
        // bounds.toString() is called directly, so a null bounds throws here instead of printing
        // "null".
        return "ProjectionBoundary [zoom:" + zoom + ", bounds:" + bounds.toString() + "]";
    }

}
