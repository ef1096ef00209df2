package unnamed;

/**
 * Map operations; implementations decide how coordinates and zoom apply.
 */
public interface MapControl
{
    void refreshTiles();
    void animateOrZoomTo(double latitude, double longitude, float zoom, boolean animate);

    void setZoomRange(int minZoom, int maxZoom, int defaultZoom);

    boolean isInVisibleArea(double latitude, double longitude);
}
