package unnamed;

/**
 * A map screen that redraws when the map's settings change.
 */
public interface MapCallback {
    void onMapInvalidated();
}
