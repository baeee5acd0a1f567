package com.samsung.accessory.utils.buffer;

import java.util.Arrays;

/**
 * Stand-in for the Samsung Accessory SDK's SABuffer: a byte array holding a payload of
 * getPayloadLength() bytes from getOffset(), handed out by SaBufferPool.
 */
public class SABuffer {
    private final byte[] mBuffer;
    private int mOffset;
    private int mPayloadLength;
    boolean mRecycled;

    SABuffer(int length) {
        mBuffer = new byte[length];
    }

    public int getLength() {
        return mBuffer.length;
    }

    public int getPayloadLength() {
        return mPayloadLength;
    }

    public int getOffset() {
        return mOffset;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setPayloadLength(int length) {
        mPayloadLength = length;
    }

    public byte[] getBuffer() {
        return mBuffer;
    }

    /** A copy of the payload. */
    public byte[] extractPayload() {
        return Arrays.copyOfRange(mBuffer, mOffset, mOffset + mPayloadLength);
    }

    /** Copies length bytes of data, from index offset on, to this buffer's offset as its payload. */
    public void extractFrom(byte[] data, int offset, int length) throws SaBufferException {
        if (offset < 0 || length < 0 || offset + length > data.length || mOffset + length > mBuffer.length) {
            throw new SaBufferException(0, "Cannot copy " + length + " bytes into a buffer of " + mBuffer.length);
        }
        System.arraycopy(data, offset, mBuffer, mOffset, length);
        mPayloadLength = length;
    }

    /** Gives the buffer back to the pool; false if it was given back already. */
    public boolean recycle() {
        return SaBufferPool.recycle(this);
    }
}
