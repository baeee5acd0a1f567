package com.samsung.android.sdk.richnotification;

import android.content.Context;

import com.samsung.android.sdk.richnotification.templates.SrnStandardSecondaryTemplate;
import com.samsung.android.sdk.richnotification.templates.SrnStandardTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Samsung Rich Notification SDK's SrnRichNotification: the notification built for
 * the watch, kept as built.
 */
public class SrnRichNotification {
    /**
     * This stub defines only one alert type, while the SDK's AlertType has others as well, such as
     * SILENCE.
     */
    public enum AlertType {
        SOUND_AND_VIBRATION
    }

    /**
     * This stub defines only NORMAL, while the SDK's PopupType also has NONE.
     */
    public enum PopupType {
        NORMAL
    }

    private SrnImageAsset mIcon;
    private String mTitle;
    private String mReadoutTitle;
    private String mReadout;
    private SrnStandardTemplate mPrimaryTemplate;
    private SrnStandardSecondaryTemplate mSecondaryTemplate;
    private final List<SrnAction> mActions = new ArrayList<SrnAction>();
    private AlertType mAlertType;
    private PopupType mPopupType;

    public SrnRichNotification(Context context) {
    }

    public void setIcon(SrnImageAsset icon) {
        mIcon = icon;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setReadout(String title, String readout) {
        mReadoutTitle = title;
        mReadout = readout;
    }

    public void setPrimaryTemplate(SrnStandardTemplate template) {
        mPrimaryTemplate = template;
    }

    public void setSecondaryTemplate(SrnStandardSecondaryTemplate template) {
        mSecondaryTemplate = template;
    }

    public void addActions(List<SrnAction> actions) {
        mActions.addAll(actions);
    }

    public void setAlertType(AlertType alertType, PopupType popupType) {
        mAlertType = alertType;
        mPopupType = popupType;
    }

    public SrnImageAsset getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getReadoutTitle() {
        return mReadoutTitle;
    }

    public String getReadout() {
        return mReadout;
    }

    public SrnStandardTemplate getPrimaryTemplate() {
        return mPrimaryTemplate;
    }

    public SrnStandardSecondaryTemplate getSecondaryTemplate() {
        return mSecondaryTemplate;
    }

    public List<SrnAction> getActions() {
        return mActions;
    }

    public AlertType getAlertType() {
        return mAlertType;
    }

    public PopupType getPopupType() {
        return mPopupType;
    }
}
