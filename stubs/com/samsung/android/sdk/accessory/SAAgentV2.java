package com.samsung.android.sdk.accessory;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the Samsung Accessory SDK's SAAgentV2, the service side of an accessory link.
 * No watch can be reached, so connectPeer plays the watch connecting: it makes the agent's socket
 * and reports the connection through onServiceConnectionResponse. requestAgent builds the agent
 * the app asks for.
 */
public abstract class SAAgentV2 {
    /** The service's one channel, as the service profile would declare it. */
    public static final int DEFAULT_CHANNEL_ID = 104;

    private final String mName;
    private final Context mContext;
    private final Class<? extends SASocket> mSocketClass;

    protected SAAgentV2(String name, Context context, Class<? extends SASocket> socketClass) {
        mName = name;
        mContext = context;
        mSocketClass = socketClass;
    }

    /** What requestAgent reports to: the agent, or why it could not be built. */
    public interface RequestAgentCallback {
        void onAgentAvailable(SAAgentV2 agent);

        void onError(int errorCode, String message);
    }

    /**
     * Builds the agent class named by its (Context) constructor, with the application context,
     * and hands it to the callback; a class that cannot be built is reported to onError.
     */
    public static void requestAgent(Context context, String agentClassName, RequestAgentCallback callback) {
        SAAgentV2 agent;
        try {
            agent = (SAAgentV2) Class.forName(agentClassName).getConstructor(Context.class)
                    .newInstance(context.getApplicationContext());
        } catch (ReflectiveOperationException | ClassCastException e) {
            callback.onError(-1, agentClassName + ": " + e);
            return;
        }
        callback.onAgentAvailable(agent);
    }

    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
    }

    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
    }

    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
    }

    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
    }

    /** -1 for an index the service does not declare. */
    public int getServiceChannelId(int index) {
        return index == 0 ? DEFAULT_CHANNEL_ID : -1;
    }

    /**
     * A peer connects: a new socket of the registered class (an inner class gets this agent as its
     * enclosing instance) is bound to the peer and handed to onServiceConnectionResponse with
     * result 0 (success).
     */
    public SASocket connectPeer(SAPeerAgent peerAgent) {
        SASocket socket;
        try {
            if (mSocketClass.getEnclosingClass() != null && !Modifier.isStatic(mSocketClass.getModifiers())) {
                Constructor<? extends SASocket> ctor = mSocketClass.getDeclaredConstructor(mSocketClass.getEnclosingClass());
                ctor.setAccessible(true);
                socket = ctor.newInstance(this);
            } else {
                Constructor<? extends SASocket> ctor = mSocketClass.getDeclaredConstructor();
                ctor.setAccessible(true);
                socket = ctor.newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(mName + " cannot make " + mSocketClass.getName(), e);
        }
        socket.mConnectedPeerAgent = peerAgent;
        onServiceConnectionResponse(peerAgent, socket, 0);
        return socket;
    }
}
