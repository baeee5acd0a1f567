package com.samsung.android.sdk.richnotification.templates;

import com.samsung.android.sdk.richnotification.SrnImageAsset;

/**
 * Stand-in for the Samsung Rich Notification SDK's SrnStandardSecondaryTemplate: the second page
 * of a watch notification, kept as built.
 */
public class SrnStandardSecondaryTemplate {
    private SrnImageAsset mSmallIcon1;
    private String mSmallIcon1Text;

    public SrnStandardSecondaryTemplate() {
    }

    public void setSmallIcon1(SrnImageAsset icon, String text) {
        mSmallIcon1 = icon;
        mSmallIcon1Text = text;
    }

    public SrnImageAsset getSmallIcon1() {
        return mSmallIcon1;
    }

    public String getSmallIcon1Text() {
        return mSmallIcon1Text;
    }
}
