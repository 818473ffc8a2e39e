package com.google.android.gms.maps;

/**
 * Stand-in for the maps renderer's OnMapReadyCallback under its shrunk name.
 */
public interface e {

    void a(c map);
}
