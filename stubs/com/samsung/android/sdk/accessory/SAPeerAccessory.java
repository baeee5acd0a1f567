package com.samsung.android.sdk.accessory;

/**
 * Stand-in for the Samsung Accessory SDK's SAPeerAccessory: the watch a peer agent runs on.
 */
public class SAPeerAccessory {
    private final long mId;
    private final String mProductId;

    public SAPeerAccessory(long id, String productId) {
        mId = id;
        mProductId = productId;
    }

    public long getId() {
        return mId;
    }

    public String getProductId() {
        return mProductId;
    }
}
