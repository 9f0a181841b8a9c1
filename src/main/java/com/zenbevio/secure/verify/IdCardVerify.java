/*
 * Asks the server to check a shortened ID card value for the logged-in user. The generic execute
 * narrows its arguments to strings. The typed execute builds a base request from the client
 * config, adds the value with the session's user number and token, and sends it under the ID card
 * verification code, returning the reply.
 */
package com.zenbevio.secure.verify;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.ClientConfig;
import com.zenbevio.secure.model.UserSession;
import com.zenbevio.secure.request.RequestBuilder;

public class IdCardVerify extends TransTask {
    public IdCardVerify(Context context, PayRequest request, String srcFlg) {
        super(context, request, srcFlg);
    }

    @Override
    protected Object execute(Object[] params) {
        // Works only if the caller passed an actual String array; an Object array that merely
        // holds strings fails the cast.
        return execute((String[]) params);
    }

    protected JSONObject execute(String... params) {
        String shortIdcard = params[0];

        UserSession us = this.payRequest.getUserSession();
        ClientConfig clientCfg = this.payRequest.getClientConfig();
        JSONObject jsonRequest = RequestBuilder.createRequest(context, clientCfg);
        try {
            jsonRequest.put("short_idcard", shortIdcard);
            jsonRequest.put("oid_userno", us.oidUserNo);
            jsonRequest.put("token", us.token);
        } catch (JSONException e) {
        }
        
        return RequestBuilder.sendRequest(context, jsonRequest, clientCfg, TransCode.TRANS_VERIFY_IDCARD);
    }

    @Override
    public void onResponse(JSONObject response) {
    }
}
