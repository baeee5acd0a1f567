package com.samsung.android.sdk.accessory;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

/**
 * Stand-in for the Samsung Accessory SDK's com.samsung.android.sdk.accessory.SA. There is no
 * accessory framework to check, so initialize always succeeds.
 */
public class SA {
    public SA() {
    }

    public void initialize(Context context) throws SsdkUnsupportedException {
    }
}
