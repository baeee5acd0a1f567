package com.samsung.android.sdk.richnotification;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the Samsung Rich Notification SDK's SrnImageAsset: an image sent to the watch
 * under an id. The bitmap may be null.
 */
public class SrnImageAsset {
    private final String mId;
    private final Bitmap mBitmap;

    public SrnImageAsset(Context context, String id, Bitmap bitmap) {
        mId = id;
        mBitmap = bitmap;
    }

    public String getId() {
        return mId;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
