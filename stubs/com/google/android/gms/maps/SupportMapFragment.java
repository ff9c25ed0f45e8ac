package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment, which is not
 * served (Play services need androidx). A support Fragment whose view is a plain empty frame; the
 * map it hands out draws nothing but keeps the markers and the camera it is given.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty frame; the real fragment's view hosts the drawn map.
        return new FrameLayout(inflater.getContext());
    }

    /**
     * The deprecated getter the code calls; there is no renderer to wait for, so never null.
     */
    public final GoogleMap getMap() {
        return map;
    }
}
