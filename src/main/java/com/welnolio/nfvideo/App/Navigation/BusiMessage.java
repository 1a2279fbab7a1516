package com.welnolio.nfvideo.App.Navigation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a request for the engine: {"busi_type":..,"busi_id":..,"busi_data":{..}}.
 */
public class BusiMessage {

    /**
     * Element 0 is the message to send, element 1 its busi_data, which the caller fills in
     * before sending element 0.
     */
    public static JSONObject[] build(int busiId, int busiType) throws JSONException {
        JSONObject data = new JSONObject();
        JSONObject message = new JSONObject();
        message.put("busi_type", busiType);
        message.put("busi_id", busiId);
        message.put("busi_data", data);
        return new JSONObject[]{message, data};
    }
}
