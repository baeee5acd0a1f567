/*
 * Holds a transaction id, a path and an accept flag, mapped to and from JSON under "id", "path"
 * and "accepted". The flag's getter is isAccept.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveFileJson {
    public int mId;
    public String mPath;
    /**
     * Defaults to false until a constructor or fromJSON sets it.
     */
    public boolean mAccept;

    public ReceiveFileJson() {}

    public ReceiveFileJson(int transactionId, String path, boolean accept) {
        mId = transactionId;
        mPath = path;
        mAccept = accept;
    }

    /**
     * The JSON key is "accepted" while the field is mAccept. getBoolean throws if the key is
     * absent, or if its value is neither a boolean nor the string true or false.
     */
    public void fromJSON(Object jsonObject) throws JSONException {
        JSONObject json = new JSONObject((String)jsonObject);

        mId = json.getInt("id");
        mPath = json.getString("path");
        mAccept = json.getBoolean("accepted");
    }

    public int getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    public boolean isAccept() {
        return mAccept;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("id", mId);
        jsonObject.put("path", mPath);
        jsonObject.put("accepted", mAccept);
        return jsonObject;
    }

}
