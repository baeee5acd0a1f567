package com.samsung.android.sdk.richnotification.templates;

import com.samsung.android.sdk.richnotification.SrnImageAsset;

/**
 * Stand-in for the Samsung Rich Notification SDK's SrnStandardTemplate: the primary page of a
 * watch notification, kept as built.
 */
public class SrnStandardTemplate {
    public enum HeaderSizeType {
        MEDIUM
    }

    private final HeaderSizeType mHeaderSize;
    private String mBody;
    private SrnImageAsset mBackgroundImage;

    public SrnStandardTemplate(HeaderSizeType headerSize) {
        mHeaderSize = headerSize;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public void setBackgroundImage(SrnImageAsset image) {
        mBackgroundImage = image;
    }

    public HeaderSizeType getHeaderSize() {
        return mHeaderSize;
    }

    public String getBody() {
        return mBody;
    }

    public SrnImageAsset getBackgroundImage() {
        return mBackgroundImage;
    }
}
