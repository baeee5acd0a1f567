/*
 * Registers itself as the SDK's default buffer accessor when the class loads, then forwards each
 * buffer call to the SABuffer itself and each pool call to the static SaBufferPool. initializePool
 * sizes the pool once, using a smaller total for low-memory devices; dump checks that the pool is
 * ready before reading it.
 */
package com.samsung.accessory.utils.buffer;

import android.content.Context;

import com.samsung.android.sdk.accessory.SABufferAccessor;

public class SABufferAccessorImpl extends SABufferAccessor {
    public static final int DEFAULT_CACHE_SIZE = 1024 * 1024;
    /**
     * Half of the default, 524288 bytes.
     */
    public static final int DEFAULT_CACHE_SIZE_LOW_RAM = (1024 * 1024) / 2;
    /**
     * Passed as the chunk limit to both pool configurations: 2097152 bytes.
     */
    public static final int MAX_CHUNK_SIZE = 2048 * 1024;

    static {
        // Runs once, on class load, so SABufferAccessor.DEFAULT is set as soon as this class is
        // first used.
        SABufferAccessor.DEFAULT = new SABufferAccessorImpl();
    }

    @Override
    public void initializePool(Context context) {
        // Later calls return here, so the first configuration stays in force.
        if (SaBufferPool.isInitialised()) {
            return;
        }
        if (SaBufferPool.isLowMemoryDevice(context)) {
            // Low-memory total: 5 * 524288 = 2621440 bytes (2.5 MiB).
            SaBufferPool.initialise(
                    new SaBufferPoolConfig(context, "SaBufferPool-SDK", 5 * DEFAULT_CACHE_SIZE_LOW_RAM, MAX_CHUNK_SIZE));
            return;
        }
        // Normal total: 7 * 1048576 = 7340032 bytes (7 MiB).
        SaBufferPool
                .initialise(new SaBufferPoolConfig(context, "SaBufferPool-SDK", 7 * DEFAULT_CACHE_SIZE, MAX_CHUNK_SIZE));
    }

    @Override
    public int getlength(SABuffer buffer) {
        return buffer.getLength();
    }

    @Override
    public int getPayloadlength(SABuffer buffer) {
        return buffer.getPayloadLength();
    }

    @Override
    public int getOffset(SABuffer buffer) {
        return buffer.getOffset();
    }

    @Override
    public void setOffset(SABuffer buffer, int offset) {
        buffer.setOffset(offset);
    }

    @Override
    public void setPayloadlength(SABuffer buffer, int length) {
        buffer.setPayloadLength(length);
    }

    @Override
    public byte[] getBuffer(SABuffer buffer) {
        return buffer.getBuffer();
    }

    @Override
    public byte[] extractPayload(SABuffer buffer) {
        return buffer.extractPayload();
    }

    @Override
    public SABuffer obtain(int payloadLength) {
        return SaBufferPool.obtain(payloadLength);
    }

    @Override
    public void extractFrom(SABuffer chunk, byte[] payload, int offset, int length)
            throws SaBufferException {
        chunk.extractFrom(payload, offset, length);
    }

    @Override
    public boolean recycle(SABuffer buffer) {
        return buffer.recycle();
    }

    @Override
    public SABuffer obtainExact(int payloadLength) {
        return SaBufferPool.obtainExact(payloadLength);
    }

    @Override
    public String dump() {
        // Without this check, dump would read a pool that initializePool has not set up yet.
        if (SaBufferPool.isInitialised()) {
            return SaBufferPool.dump();
        } else {
            return "Bufferpool not initialized!";
        }
    }

    @Override
    public void clearCache(int cacheLevel) {
        SaBufferPool.clearCache(cacheLevel);
    }
}
