package unnamed;

/**
 * A map screen that redraws when the map's settings change, or when the known-carrier look-up
 * names the device's carrier anew.
 */
public interface MapCallback {
    void onMapInvalidated();

    void onBlessedCarrierChanged();
}
