package com.samsung.android.sdk.richnotification.actions;

import android.os.Bundle;

import com.samsung.android.sdk.richnotification.SrnAction;

/**
 * Stand-in for the Samsung Rich Notification SDK's SrnRemoteLaunchAction: an action that starts an
 * app on the watch, kept as built.
 */
public class SrnRemoteLaunchAction extends SrnAction {
    private String mPackage;
    private String mOperation;
    private Bundle mExtras;

    public SrnRemoteLaunchAction(String label) {
        super(label);
    }

    public void setPackage(String packageName) {
        mPackage = packageName;
    }

    public void setOperation(String operation) {
        mOperation = operation;
    }

    public void setExtras(Bundle extras) {
        mExtras = extras;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getOperation() {
        return mOperation;
    }

    public Bundle getExtras() {
        return mExtras;
    }
}
