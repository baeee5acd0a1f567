/*
 * Holds one error code and message shared by several transaction ids. The ids travel as a JSON
 * array under "id": fromJSON copies that array into an int array, and toJSON rebuilds it.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnMultipleErrorMessage {
    /**
     * Stays null until the three-argument constructor or fromJSON sets it. toJSON iterates over
     * it, so it must be set first.
     */
    public int[] mTransactionId = null;
    public int mErrorCode = -1;
    public String mErrorMsg = "";

    public OnMultipleErrorMessage() {}

    public OnMultipleErrorMessage(int[] transactionIds, int errCode, String errMsg) {
        mTransactionId = transactionIds;
        mErrorCode = errCode;
        mErrorMsg = errMsg;
    }

    public void fromJSON(Object jsonObject) throws JSONException {
        JSONObject json = new JSONObject((String)jsonObject);

        // The array is read before the scalar fields, so a non-array "id" throws before either
        // error field changes.
        JSONArray idArray = json.getJSONArray("id");
        mErrorCode = json.getInt("errorCode");
        mErrorMsg = json.getString("errorMsg");

        //Fill the JSON array back into the array of ints
        mTransactionId = new int[idArray.length()];
        // An empty array yields a zero-length int array. A non-numeric element makes getInt throw
        // partway, leaving the new array partly filled.
        for (int i = 0 ; i < idArray.length(); i++)
            mTransactionId[i] = idArray.getInt(i);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public int[] getTransactionId() {
        return mTransactionId;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        JSONArray idArray = new JSONArray();
        for (int id: mTransactionId)
            idArray.put(id);

        jsonObject.put("id", idArray);
        jsonObject.put("errorCode", mErrorCode);
        jsonObject.put("errorMsg", mErrorMsg);
        return jsonObject;
    }

}
