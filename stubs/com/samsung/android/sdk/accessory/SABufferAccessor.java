package com.samsung.android.sdk.accessory;

import android.content.Context;

import com.samsung.accessory.utils.buffer.SABuffer;
import com.samsung.accessory.utils.buffer.SaBufferException;

/**
 * Stand-in for the Samsung Accessory SDK's SABufferAccessor: the SDK's view of its buffer pool,
 * implemented by com.samsung.accessory.utils.buffer.SABufferAccessorImpl.
 */
public abstract class SABufferAccessor {
    public static SABufferAccessor DEFAULT;

    protected abstract void initializePool(Context context);

    protected abstract int getlength(SABuffer buffer);

    protected abstract int getPayloadlength(SABuffer buffer);

    protected abstract int getOffset(SABuffer buffer);

    protected abstract void setOffset(SABuffer buffer, int offset);

    protected abstract void setPayloadlength(SABuffer buffer, int length);

    protected abstract byte[] getBuffer(SABuffer buffer);

    protected abstract byte[] extractPayload(SABuffer buffer);

    protected abstract SABuffer obtain(int payloadLength);

    protected abstract void extractFrom(SABuffer chunk, byte[] payload, int offset, int length) throws SaBufferException;

    protected abstract boolean recycle(SABuffer buffer);

    protected abstract SABuffer obtainExact(int payloadLength);

    protected abstract String dump();

    protected abstract void clearCache(int cacheLevel);
}
