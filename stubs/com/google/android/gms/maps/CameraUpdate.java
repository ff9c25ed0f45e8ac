package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate, which is not served.
 * A move to show the given bounds: the camera looks at their centre (the stand-in has no zoom
 * levels, so the zoom stays 0 and the padding is only kept).
 */
public final class CameraUpdate {

    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply() {
        return new CameraPosition(bounds.getCenter(), 0);
    }
}
