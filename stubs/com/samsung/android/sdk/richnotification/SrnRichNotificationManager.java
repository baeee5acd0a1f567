package com.samsung.android.sdk.richnotification;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Samsung Rich Notification SDK's SrnRichNotificationManager. No watch is
 * reached; every notification sent through any manager is kept, oldest first, in getNotified().
 */
public class SrnRichNotificationManager {
    private static final List<SrnRichNotification> sNotified = new ArrayList<SrnRichNotification>();
    private boolean mStarted;

    public SrnRichNotificationManager(Context context) {
    }

    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public UUID notify(SrnRichNotification notification) {
        synchronized (sNotified) {
            sNotified.add(notification);
        }
        return UUID.randomUUID();
    }

    public static List<SrnRichNotification> getNotified() {
        synchronized (sNotified) {
            return new ArrayList<SrnRichNotification>(sNotified);
        }
    }
}
