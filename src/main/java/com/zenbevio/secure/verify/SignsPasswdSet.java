/*
 * Sends a new signature password to the server, tied to a shortened ID card value and the current
 * session. The typed execute adds both caller values, then the session's user number and token, to
 * a request built from the client config. It sends that request under the signature password set
 * code and returns the reply.
 */
package com.zenbevio.secure.verify;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.ClientConfig;
import com.zenbevio.secure.model.UserSession;
import com.zenbevio.secure.request.RequestBuilder;

public class SignsPasswdSet extends TransTask {
    public SignsPasswdSet(Context context, PayRequest request, String srcFlg) {
        super(context, request, srcFlg);
    }

    @Override
    protected Object execute(Object[] params) {
        return execute((String[]) params);
    }

    protected JSONObject execute(String... params) {
        // Expects at least two strings, the signature first and the ID card value second; fewer
        // raise an index exception.
        String signs = params[0];
        String shortIdcard = params[1];

        UserSession us = this.payRequest.getUserSession();
        ClientConfig clientCfg = this.payRequest.getClientConfig();
        JSONObject jsonRequest = RequestBuilder.createRequest(context, clientCfg);
        try {
            jsonRequest.put("signs", signs);
            jsonRequest.put("short_idcard", shortIdcard);
            jsonRequest.put("oid_userno", us.oidUserNo);
            jsonRequest.put("token", us.token);
        } catch (JSONException e) {
        }
        
        return RequestBuilder.sendRequest(context, jsonRequest, clientCfg, TransCode.TRANS_SIGNSPASSWD_SET);
    }

    @Override
    public void onResponse(JSONObject response) {
    }
}
