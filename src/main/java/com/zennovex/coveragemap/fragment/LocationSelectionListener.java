package com.zennovex.coveragemap.fragment;

import com.google.android.gms.maps.model.LatLng;

/**
 * Told the map point chosen in the location dialog, or that the dialog was cancelled.
 */
public interface LocationSelectionListener {
    void onLocationSelected(boolean cancelled, LatLng location);
}
