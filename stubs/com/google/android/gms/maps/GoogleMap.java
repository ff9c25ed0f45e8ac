package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap, which is not served.
 * Nothing is drawn: the map keeps its markers. As on a real map, a camera move is reported to the
 * camera-change listener afterwards, on the main thread.
 */
public final class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private OnCameraChangeListener cameraChangeListener;

    GoogleMap() {
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public final void moveCamera(CameraUpdate update) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener set when the move is reported is the one told, as on a real map.
                if (cameraChangeListener != null) {
                    // The position carries no target or zoom; a real map reports where the camera
                    // ended up.
                    cameraChangeListener.onCameraChange(new CameraPosition());
                }
            }
        });
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /**
     * Not in the real API, which draws its markers: the stand-in's way to tell which are on the map.
     */
    public final List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
