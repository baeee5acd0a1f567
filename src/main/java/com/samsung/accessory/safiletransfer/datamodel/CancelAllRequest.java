/*
 * Carries one agent identifier and maps it to and from JSON under the key "AgentId". fromJSON
 * reads JSON text, while toJSON returns a JSONObject.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelAllRequest {
    public String mAgentId;

    public CancelAllRequest() {}

    public CancelAllRequest(String agentId) {
        mAgentId = agentId;
    }

    /**
     * The argument must be a String of JSON text, or the cast throws. A missing AgentId makes
     * getString throw.
     */
    public void fromJSON(Object jsonObject) throws JSONException {
        JSONObject json = new JSONObject((String)jsonObject);

        mAgentId = json.getString("AgentId");
    }

    public String getAgentId() {
        return mAgentId;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("AgentId", mAgentId);
        return jsonObject;
    }

}
