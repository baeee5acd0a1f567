package com.samsung.accessory.utils.buffer;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Samsung Accessory SDK's SaBufferPool: recycled buffers are kept for reuse, up
 * to the configured total size and largest buffer; before initialise nothing is kept.
 */
public final class SaBufferPool {
    private static SaBufferPoolConfig sConfig;
    private static final List<SABuffer> sCache = new ArrayList<SABuffer>();
    private static int sCachedBytes;

    private SaBufferPool() {
    }

    public static synchronized boolean isInitialised() {
        return sConfig != null;
    }

    public static boolean isLowMemoryDevice(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
    }

    public static synchronized void initialise(SaBufferPoolConfig config) {
        sConfig = config;
        clearCache(0);
    }

    /** A buffer of at least payloadLength bytes, the smallest cached one that fits if any. */
    public static synchronized SABuffer obtain(int payloadLength) {
        SABuffer best = null;
        for (SABuffer buffer : sCache) {
            if (buffer.getLength() >= payloadLength && (best == null || buffer.getLength() < best.getLength())) {
                best = buffer;
            }
        }
        return take(best, payloadLength);
    }

    /** A buffer of exactly payloadLength bytes. */
    public static synchronized SABuffer obtainExact(int payloadLength) {
        SABuffer exact = null;
        for (SABuffer buffer : sCache) {
            if (buffer.getLength() == payloadLength) {
                exact = buffer;
                break;
            }
        }
        return take(exact, payloadLength);
    }

    private static SABuffer take(SABuffer cached, int payloadLength) {
        SABuffer buffer = cached;
        if (buffer == null) {
            buffer = new SABuffer(payloadLength);
        } else {
            sCache.remove(buffer);
            sCachedBytes -= buffer.getLength();
        }
        buffer.mRecycled = false;
        buffer.setOffset(0);
        buffer.setPayloadLength(payloadLength);
        return buffer;
    }

    static synchronized boolean recycle(SABuffer buffer) {
        if (buffer.mRecycled) {
            return false;
        }
        buffer.mRecycled = true;
        if (sConfig != null && buffer.getLength() <= sConfig.getMaxChunkSize()
                && sCachedBytes + buffer.getLength() <= sConfig.getCacheSize()) {
            sCache.add(buffer);
            sCachedBytes += buffer.getLength();
        }
        return true;
    }

    public static synchronized String dump() {
        return (sConfig == null ? "SaBufferPool" : sConfig.getName()) + ": " + sCache.size() + " buffers, "
                + sCachedBytes + " of " + (sConfig == null ? 0 : sConfig.getCacheSize()) + " bytes cached";
    }

    /** Empties the cache (every level does); false if it was empty. */
    public static synchronized boolean clearCache(int cacheLevel) {
        boolean hadBuffers = !sCache.isEmpty();
        sCache.clear();
        sCachedBytes = 0;
        return hadBuffers;
    }
}
