/*
 * Confirms an SMS verification code with the server. The typed execute reads three caller strings:
 * the SMS transaction number, the shortened bank card and the code itself. It adds them, with the
 * session's user number and token, to a request built from the client config, then sends it under
 * the verify code confirm transaction code.
 */
package com.zenbevio.secure.verify;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.ClientConfig;
import com.zenbevio.secure.model.UserSession;
import com.zenbevio.secure.request.RequestBuilder;

public class VerifyCodeConfirm extends TransTask {
    public VerifyCodeConfirm(Context context, PayRequest request, String srcFlg) {
        super(context, request, srcFlg);
    }

    @Override
    protected Object execute(Object[] params) {
        return execute((String[]) params);
    }

    protected JSONObject execute(String... params) {
        // Needs at least three strings; fewer raise an index exception before any request is
        // built.
        String tnoSmsCode = params[0];
        String shortBankcard = params[1];
        String cdSmsCode = params[2];

        UserSession us = this.payRequest.getUserSession();
        ClientConfig clientCfg = this.payRequest.getClientConfig();
        JSONObject jsonRequest = RequestBuilder.createRequest(context, clientCfg);
        try {
            jsonRequest.put("tno_smscd", tnoSmsCode);
            jsonRequest.put("short_bankcard", shortBankcard);
            jsonRequest.put("cd_smscd", cdSmsCode);

            jsonRequest.put("oid_userno", us.oidUserNo);
            jsonRequest.put("token", us.token);
        } catch (JSONException e) {
        }
        
        return RequestBuilder.sendRequest(context, jsonRequest, clientCfg, TransCode.TRANS_VERIFYCODE_CONFIRM);
    }

    @Override
    public void onResponse(JSONObject response) {
    }
}
