/*
 * Carries one transaction id and maps it to and from JSON under the key "TransactionId", the same
 * single-field pattern as the agent cancel request.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelFileRequest {
    public int mTransactionId;

    public CancelFileRequest() {}

    public CancelFileRequest(int transactionId) {
        mTransactionId = transactionId;
    }

    /**
     * Needs a String of JSON text. getInt also accepts a numeric string, and it throws if the key
     * is absent or not numeric.
     */
    public void fromJSON(Object jsonObject) throws JSONException {
        JSONObject json = new JSONObject((String)jsonObject);

        mTransactionId = json.getInt("TransactionId");
    }

    public int getTransactionId() {
        return mTransactionId;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("TransactionId", mTransactionId);
        return jsonObject;
    }

}
