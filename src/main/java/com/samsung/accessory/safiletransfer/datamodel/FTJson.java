/*
 * Wraps an integer operation code and a nested parameter object as one JSON envelope with the keys
 * "OpCode" and "Parameters". fromJSON parses text and toJson builds the object.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class FTJson {
    public int opCode;
    public JSONObject params;

    public FTJson() {}

    public FTJson(int opCode, JSONObject params) {
        this.opCode = opCode;
        this.params = params;
    }

    public void fromJSON(String jsonObject) throws JSONException {
        JSONObject json = new JSONObject(jsonObject);
        opCode = json.getInt("OpCode");
        params = json.getJSONObject("Parameters");
    }

    public int getOpCode() {
        return opCode;
    }

    public JSONObject getParams() {
        return params;
    }

    /**
     * If params is null, put drops the "Parameters" key, and fromJSON on that output would throw
     * because getJSONObject requires the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("OpCode", opCode);
        jsonObject.put("Parameters", params);
        return jsonObject;
    }

}
