/*
 * Reports a transfer's progress as a transaction id and a progress count, mapped to and from JSON
 * under "id" and "progress".
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The progress value is a long, with no range set on it.
 */
public class OnTransferProgressMsg {
    /**
     * -1 marks an id not yet set, and progress starts at 0.
     */
    public int mTransactionId = -1;
    public long mProgress = 0;

    public OnTransferProgressMsg() {}

    public OnTransferProgressMsg(int transactionId, long progress) {
        mTransactionId = transactionId;
        mProgress = progress;
    }

    public void fromJSON(Object jsonObject) throws JSONException {
        JSONObject json = new JSONObject((String)jsonObject);

        mTransactionId = json.getInt("id");
        // Reads progress with getLong to match its long field, so values above the int range are
        // not narrowed here. Both keys are required.
        mProgress = json.getLong("progress");
    }

    public long getProgress() {
        return mProgress;
    }

    public int getTransactionId() {
        return mTransactionId;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("id", mTransactionId);
        jsonObject.put("progress", mProgress);
        return jsonObject;
    }

}
