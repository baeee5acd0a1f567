package com.samsung.accessory.utils.buffer;

import android.content.Context;

/**
 * Stand-in for the Samsung Accessory SDK's SaBufferPoolConfig: how much the buffer pool may keep
 * (cacheSize bytes in all) and the largest buffer it keeps (maxChunkSize bytes).
 */
public class SaBufferPoolConfig {
    private final Context mContext;
    private final String mName;
    private final int mCacheSize;
    private final int mMaxChunkSize;

    public SaBufferPoolConfig(Context context, String name, int cacheSize, int maxChunkSize) {
        mContext = context;
        mName = name;
        mCacheSize = cacheSize;
        mMaxChunkSize = maxChunkSize;
    }

    public Context getContext() {
        return mContext;
    }

    public String getName() {
        return mName;
    }

    public int getCacheSize() {
        return mCacheSize;
    }

    public int getMaxChunkSize() {
        return mMaxChunkSize;
    }
}
