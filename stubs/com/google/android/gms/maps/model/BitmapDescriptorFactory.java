/*
 * Returns an empty descriptor whatever the hue, unlike Play services, which tints the default pin
 * by the hue.
 */
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptorFactory,
 * which is not served. The default pin in a given hue.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
