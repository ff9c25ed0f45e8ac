/*
 * Carries no image, unlike the Play services descriptor, which refers to a bitmap for the map to
 * draw.
 */
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor, which is
 * not served. A marker picture; the stand-in map draws none.
 */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
