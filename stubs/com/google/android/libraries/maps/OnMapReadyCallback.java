package com.google.android.libraries.maps;

/**
 * Stand-in for the Google Maps SDK v3 beta's OnMapReadyCallback.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
