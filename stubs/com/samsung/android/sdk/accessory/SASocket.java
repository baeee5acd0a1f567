package com.samsung.android.sdk.accessory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Samsung Accessory SDK's SASocket. Nothing goes over the air: send keeps each
 * message, in order, for the watch's side to read with getSent(). Bytes from the watch are
 * delivered by calling the subclass's own onReceive.
 */
public abstract class SASocket {
    private final String mName;
    SAPeerAgent mConnectedPeerAgent;
    private final List<Sent> mSent = new ArrayList<Sent>();

    protected SASocket(String name) {
        mName = name;
    }

    public abstract void onError(int channelId, String errorMessage, int errorCode);

    public abstract void onReceive(int channelId, byte[] data);

    protected abstract void onServiceConnectionLost(int reason);

    public void send(int channelId, byte[] data) throws IOException {
        if (mConnectedPeerAgent == null) {
            throw new IOException(mName + " is not connected");
        }
        synchronized (mSent) {
            mSent.add(new Sent(channelId, data.clone()));
        }
    }

    public SAPeerAgent getConnectedPeerAgent() {
        return mConnectedPeerAgent;
    }

    /** What was sent so far, oldest first. */
    public List<Sent> getSent() {
        synchronized (mSent) {
            return new ArrayList<Sent>(mSent);
        }
    }

    /** One message given to send. */
    public static final class Sent {
        public final int channelId;
        public final byte[] data;

        Sent(int channelId, byte[] data) {
            this.channelId = channelId;
            this.data = data;
        }
    }
}
