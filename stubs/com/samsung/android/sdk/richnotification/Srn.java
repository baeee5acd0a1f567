package com.samsung.android.sdk.richnotification;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

/**
 * Stand-in for the Samsung Rich Notification SDK's entry point
 * (com.samsung.android.sdk.richnotification.Srn); initialize always succeeds.
 */
public class Srn {
    public Srn() {
    }

    public void initialize(Context context) throws SsdkUnsupportedException {
    }
}
