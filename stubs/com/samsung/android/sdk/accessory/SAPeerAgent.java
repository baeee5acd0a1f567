package com.samsung.android.sdk.accessory;

/**
 * Stand-in for the Samsung Accessory SDK's SAPeerAgent: the agent on the watch that connects.
 */
public class SAPeerAgent {
    private final SAPeerAccessory mAccessory;

    public SAPeerAgent(SAPeerAccessory accessory) {
        mAccessory = accessory;
    }

    public SAPeerAccessory getAccessory() {
        return mAccessory;
    }
}
