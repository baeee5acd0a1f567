package com.samsung.android.sdk.richnotification.actions;

import com.samsung.android.sdk.richnotification.SrnAction;

/**
 * Stand-in for the Samsung Rich Notification SDK's SrnHostAction: an action that runs on the
 * phone, kept as built.
 */
public class SrnHostAction extends SrnAction {
    private String mToast;
    private CallbackIntent mCallbackIntent;

    public SrnHostAction(String label) {
        super(label);
    }

    public void setToast(String toast) {
        mToast = toast;
    }

    public void setCallbackIntent(CallbackIntent callbackIntent) {
        mCallbackIntent = callbackIntent;
    }

    public String getToast() {
        return mToast;
    }

    public CallbackIntent getCallbackIntent() {
        return mCallbackIntent;
    }
}
