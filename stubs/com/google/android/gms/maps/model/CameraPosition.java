package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' com.google.android.gms.maps.model.CameraPosition, which is
 * not served. What a camera move reports; the code reads nothing of it.
 */
public final class CameraPosition {
}
