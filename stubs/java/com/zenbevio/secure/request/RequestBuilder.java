/*
 * Stand-in for the payment SDK's request builder (com.zenbevio.secure.request.RequestBuilder).
 * createRequest builds the JSON request from the client configuration. There is no payment server
 * here: sendRequest always refuses, answering a JSON object with a refusing ret_code and ret_msg;
 * the last request it was given is kept in this process (lastSent) and goes nowhere.
 */
package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.ClientConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestBuilder {

    /** The refusing ret_code of every answer; the payment SDK's success code is "0000". */
    public static final String RET_REFUSED = "9999";

    private static JSONObject lastSent;

    private RequestBuilder() {
    }

    public static synchronized JSONObject lastSent() {
        return lastSent;
    }

    public static JSONObject createRequest(Context context, ClientConfig config) {
        JSONObject request = new JSONObject();
        try {
            request.put("oid_partner", config.oidPartner);
            request.put("platform", config.platform);
            request.put("version", config.version);
        } catch (JSONException e) {
        }
        return request;
    }

    public static JSONObject sendRequest(Context context, JSONObject request, ClientConfig config, String transCode) {
        synchronized (RequestBuilder.class) {
            lastSent = request;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret_code", RET_REFUSED);
            answer.put("ret_msg", "支付服务不可用，交易未受理");
            answer.put("transcode", transCode);
            answer.put("oid_partner", config.oidPartner);
        } catch (JSONException e) {
        }
        return answer;
    }
}
