package com.google.android.libraries.maps.model;

/**
 * Stand-in for the Google Maps SDK v3 beta's BitmapDescriptor: a marker image, here the hue of the
 * default marker.
 */
public final class BitmapDescriptor {
    private final float mHue;

    BitmapDescriptor(float hue) {
        mHue = hue;
    }

    public float getHue() {
        return mHue;
    }
}
