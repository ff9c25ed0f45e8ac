/*
 * Keeps latitude and longitude exactly as given, unlike Play services, which clamps latitude to
 * -90..90 and wraps longitude into -180..180.
 */
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' com.google.android.gms.maps.model.LatLng, which is not served
 * (Play services need androidx). A plain latitude/longitude pair in degrees.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
