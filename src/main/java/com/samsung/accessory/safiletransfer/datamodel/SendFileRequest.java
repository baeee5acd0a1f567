/*
 * Describes a file send: source and destination paths, peer, container and accessory ids, plus an
 * optional package name and agent class name, mapped to and from JSON. fromJSON reads the last two
 * as a pair only when "PackageName" exists. toJson omits them when they are null, so the two
 * methods agree on that optional pair.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class SendFileRequest {
    public String mSrcFilePath;
    public String mDestFilePath;
    public String mPeerID;
    public String mContainerID;
    /**
     * The only numeric field. It is read with getLong, so the full 64-bit id is kept.
     */
    public long mAccessoryID;
    public String mPackageName;
    public String mAgentClassName;

    public SendFileRequest() {}

    public SendFileRequest(String srcFilePath, String destPath, String peerID, String containerID,
                           long accessoryID, String packageName, String agentClassName) {
        mSrcFilePath = srcFilePath;
        mDestFilePath = destPath;
        mPeerID = peerID;
        mContainerID = containerID;
        mAccessoryID = accessoryID;
        mPackageName = packageName;
        mAgentClassName = agentClassName;
    }

    public void fromJSON(Object jsonObject) throws JSONException {
        JSONObject json = new JSONObject((String)jsonObject);

        mSrcFilePath = json.getString("SourcePath");
        mDestFilePath = json.getString("DestinationPath");
        mPeerID = json.getString("PeerId");
        mContainerID = json.getString("ContainerId");
        mAccessoryID = json.getLong("AccessoryId");
        // opt returns null only when the key is absent. A request without "PackageName" therefore
        // leaves both optional fields as they were, which is null on a new instance. When the key
        // is present, "AgentClassName" must be too, or getString throws.
        if(json.opt("PackageName") != null){
            mPackageName = json.getString("PackageName");
            mAgentClassName = json.getString("AgentClassName");
        }
    }

    public long getAccessoryID() {
        return mAccessoryID;
    }

    public String getAgentClassName() {
        return mAgentClassName;
    }

    public String getContainerID() {
        return mContainerID;
    }

    public String getDestFilePath() {
        return mDestFilePath;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getPeerID() {
        return mPeerID;
    }

    public String getSrcFilePath() {
        return mSrcFilePath;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("SourcePath", mSrcFilePath);
        jsonObject.put("DestinationPath", mDestFilePath);
        jsonObject.put("PeerId", mPeerID);
        jsonObject.put("ContainerId", mContainerID);
        jsonObject.put("AccessoryId", mAccessoryID);
        // put with a null value removes the key, so a null package name or agent class name is
        // left out of the output rather than written.
        jsonObject.put("PackageName", mPackageName);
        jsonObject.put("AgentClassName", mAgentClassName);
        return jsonObject;
    }

}
