package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate, which is not served.
 * A camera move; the stand-in map draws nothing, so it holds nothing.
 */
public final class CameraUpdate {

    CameraUpdate() {
    }
}
