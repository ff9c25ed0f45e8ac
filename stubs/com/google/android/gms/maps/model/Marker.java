/*
 * Opening an info window only sets a flag here, unlike Play services, which draws the window on
 * the map and closes any other open one.
 */
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' com.google.android.gms.maps.model.Marker, which is not served.
 * A marker on the stand-in map: what it was added with, and whether its info window is open.
 */
public final class Marker {

    private final MarkerOptions options;
    private boolean infoWindowShown;

    /**
     * Markers are made by GoogleMap.addMarker.
     */
    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
