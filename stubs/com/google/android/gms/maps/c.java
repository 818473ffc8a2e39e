package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maps renderer's map (GoogleMap) under its shrunk name: it keeps what it was told
 * and shows it as text. Nothing is drawn.
 */
public final class c {

    TextView view;
    private boolean myLocation;
    private LatLng target;
    private float zoom;
    private final List<LatLng> markers = new ArrayList<LatLng>();

    void show() {
        if (view != null) {
            view.setText("my-location " + (myLocation ? "on" : "off") + ", camera " + target
                    + " zoom " + zoom + ", markers " + markers);
        }
    }

    /** clear */
    public void a() {
        markers.clear();
        show();
    }

    /** setMyLocationEnabled */
    public void a(boolean enabled) {
        // There is no permission check: the real map throws SecurityException when location
        // permission is missing, but this stub only records the flag.
        myLocation = enabled;
        show();
    }

    /** moveCamera */
    public void a(b update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        show();
    }

    /** animateCamera: the stand-in moves at once */
    public void b(b update) {
        a(update);
    }

    /** addMarker */
    public void a(com.google.android.gms.maps.model.c options) {
        markers.add(options.position);
        show();
    }
}
