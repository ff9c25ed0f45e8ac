package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdateFactory, which is not
 * served. Only the bounds move that the code uses.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Bounds and padding are ignored.
        return new CameraUpdate();
    }
}
