package com.google.android.libraries.maps;

import com.google.android.libraries.maps.model.CameraPosition;
import com.google.android.libraries.maps.model.LatLngBounds;

/**
 * Stand-in for the Google Maps SDK v3 beta's CameraUpdate: a camera move, either to a camera
 * position or to fit bounds in a width x height pixel view with padding.
 */
public final class CameraUpdate {
    private final CameraPosition mCameraPosition;
    private final LatLngBounds mBounds;
    private final int mWidth;
    private final int mHeight;
    private final int mPadding;

    CameraUpdate(CameraPosition cameraPosition, LatLngBounds bounds, int width, int height, int padding) {
        mCameraPosition = cameraPosition;
        mBounds = bounds;
        mWidth = width;
        mHeight = height;
        mPadding = padding;
    }

    /** Null for a bounds update. */
    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    /** Null for a camera position update. */
    public LatLngBounds getBounds() {
        return mBounds;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getPadding() {
        return mPadding;
    }
}
