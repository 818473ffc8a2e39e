package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the maps renderer's camera updates (CameraUpdateFactory and CameraUpdate) under a
 * shrunk name: an update moves the camera to a target, or sets the zoom.
 */
public final class b {

    final LatLng target;
    final Float zoom;

    private b(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static b a(LatLng target) {
        return new b(target, null);
    }

    public static b a(float zoom) {
        return new b(null, zoom);
    }
}
