package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor, which is
 * not served. A marker picture; here only the default pin, by its hue.
 */
public final class BitmapDescriptor {

    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
