/*
 * Reports a finished transfer as a transaction id plus source and destination paths, mapped to and
 * from JSON under "id", "sourcePath" and "destPath".
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class OnTransferCompleteMsg {
    /**
     * The defaults are 0 and empty paths until a constructor or fromJSON replaces them. Unlike the
     * error messages, the id default here is 0, not -1.
     */
    public int mTransactionId = 0;
    public String mSrcPath = "";
    public String mDestPath = "";

    public OnTransferCompleteMsg() {}

    public OnTransferCompleteMsg(int transactionId, String sourcePath, String destPath) {
        mTransactionId = transactionId;
        mSrcPath = sourcePath;
        mDestPath = destPath;
    }

    /**
     * Requires all three keys, or the matching get call throws.
     */
    public void fromJSON(Object jsonObject) throws JSONException {
        JSONObject json = new JSONObject((String)jsonObject);

        mTransactionId = json.getInt("id");
        mSrcPath = json.getString("sourcePath");
        mDestPath = json.getString("destPath");
    }

    public String getDestPath() {
        return mDestPath;
    }

    public String getSourcePath() {
        return mSrcPath;
    }

    public int getTransactionId() {
        return mTransactionId;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("id", mTransactionId);
        jsonObject.put("sourcePath", mSrcPath);
        jsonObject.put("destPath", mDestPath);
        return jsonObject;
    }

}
