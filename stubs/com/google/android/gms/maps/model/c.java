package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps renderer's MarkerOptions under its shrunk name.
 */
public final class c {

    public LatLng position;

    /** position */
    public c a(LatLng position) {
        // Null is kept here; the real MarkerOptions rejects it.
        this.position = position;
        return this;
    }
}
