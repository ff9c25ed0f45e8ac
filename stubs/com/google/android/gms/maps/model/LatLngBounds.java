/*
 * Tracks only whether any point was included, unlike Play services, whose builder widens a
 * southwest/northeast box around each point.
 */
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' com.google.android.gms.maps.model.LatLngBounds, which is not
 * served. The box of the points included in its builder; the stand-in map draws nothing, so it
 * keeps no corners.
 */
public final class LatLngBounds {

    private LatLngBounds() {
    }

    public static final class Builder {
        private boolean empty = true;

        public Builder include(LatLng point) {
            empty = false;
            return this;
        }

        /**
         * As the real one: a builder that was given no point cannot build.
         */
        public LatLngBounds build() {
            if (empty) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds();
        }
    }
}
