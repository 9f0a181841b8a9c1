/*
 * Checks a signature password with the server for the current session. The typed execute puts the
 * caller's value, the session user number and the token into a request built from the client
 * config. It sends that request under the signature password verify code and returns the server's
 * reply.
 */
package com.zenbevio.secure.verify;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.ClientConfig;
import com.zenbevio.secure.model.UserSession;
import com.zenbevio.secure.request.RequestBuilder;

public class SignsPasswdVerify extends TransTask {
    public SignsPasswdVerify(Context context, PayRequest request, String srcFlg) {
        super(context, request, srcFlg);
    }

    @Override
    protected Object execute(Object[] params) {
        return execute((String[]) params);
    }

    protected JSONObject execute(String... params) {
        String signs = params[0];

        UserSession us = this.payRequest.getUserSession();
        ClientConfig ccfg = this.payRequest.getClientConfig();
        JSONObject jsonRequest = RequestBuilder.createRequest(context, ccfg);
        try {
            // If any put throws, the remaining fields are skipped and the request still goes out
            // with whatever was already added.
            jsonRequest.put("signs", signs);

            jsonRequest.put("oid_userno", us.oidUserNo);
            jsonRequest.put("token", us.token);
        } catch (JSONException e) {
        }

        return RequestBuilder.sendRequest(context, jsonRequest, ccfg, TransCode.TRANS_SIGNSPASSWD_VERIFY);
    }

    @Override
    public void onResponse(JSONObject response) {
    }
}
