package com.samsung.android.sdk.richnotification;

import android.content.Intent;

/**
 * Stand-in for the Samsung Rich Notification SDK's SrnAction: a labelled button on the watch's
 * notification.
 */
public abstract class SrnAction {
    private final String mLabel;
    private SrnImageAsset mIcon;

    protected SrnAction(String label) {
        mLabel = label;
    }

    public void setIcon(SrnImageAsset icon) {
        mIcon = icon;
    }

    public String getLabel() {
        return mLabel;
    }

    public SrnImageAsset getIcon() {
        return mIcon;
    }

    /** What the phone does when the action is chosen: start an activity or send a broadcast. */
    public static final class CallbackIntent {
        private final Intent mIntent;
        private final boolean mActivity;

        private CallbackIntent(Intent intent, boolean activity) {
            mIntent = intent;
            mActivity = activity;
        }

        public static CallbackIntent getActivityCallback(Intent intent) {
            return new CallbackIntent(intent, true);
        }

        public static CallbackIntent getBroadcastCallback(Intent intent) {
            return new CallbackIntent(intent, false);
        }

        public Intent getIntent() {
            return mIntent;
        }

        public boolean isActivityCallback() {
            return mActivity;
        }
    }
}
