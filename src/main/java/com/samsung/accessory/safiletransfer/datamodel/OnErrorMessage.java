/*
 * Holds one failed transaction's id, error code and message, mapped to and from JSON under the
 * keys "id", "errorCode" and "errorMsg".
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class OnErrorMessage {
    /**
     * The -1 values and the empty message mark an instance built with the no-argument constructor
     * and not yet filled by fromJSON.
     */
    public int mTransactionId = -1;
    public int mErrorCode = -1;
    public String mErrorMsg = "";

    public OnErrorMessage() {}

    public OnErrorMessage(int transactionId, int errCode, String errMsg) {
        mTransactionId = transactionId;
        mErrorCode = errCode;
        mErrorMsg = errMsg;
    }

    /**
     * All three keys are required. A missing one makes its get call throw, and any fields already
     * read in this call stay changed.
     */
    public void fromJSON(Object jsonObject) throws JSONException {
        JSONObject json = new JSONObject((String)jsonObject);

        mTransactionId = json.getInt("id");
        mErrorCode = json.getInt("errorCode");
        mErrorMsg = json.getString("errorMsg");
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public int getTransactionId() {
        return mTransactionId;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("id", mTransactionId);
        jsonObject.put("errorCode", mErrorCode);
        jsonObject.put("errorMsg", mErrorMsg);
        return jsonObject;
    }

}
