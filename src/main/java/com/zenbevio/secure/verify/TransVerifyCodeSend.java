/*
 * Asks the server to send a verification code for a bank card transaction. The typed execute takes
 * three caller strings in a fixed order. It adds them, with the session's user number and token,
 * to a request built from the client config, then sends it under the verify code send transaction
 * code.
 */
package com.zenbevio.secure.verify;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.ClientConfig;
import com.zenbevio.secure.model.UserSession;
import com.zenbevio.secure.request.RequestBuilder;

public class TransVerifyCodeSend extends TransTask {
    public TransVerifyCodeSend(Context context, PayRequest request, int srcFlg) {
        // Unlike the other tasks in this package, the source flag is passed on as an int.
        super(context, request, srcFlg);
    }

    @Override
    protected Object execute(Object[] params) {
        return execute((String[]) params);
    }

    protected JSONObject execute(String... params) {
        // Order matters: SMS transaction number first, then the shortened bank card, then the ID
        // message.
        String tnoSmsCode = params[0];
        String shortBankcard = params[1];
        String idMsg = params[2];

        UserSession us = this.payRequest.getUserSession();
        ClientConfig clientCfg = this.payRequest.getClientConfig();
        JSONObject jsonRequest = RequestBuilder.createRequest(context, clientCfg);
        try {
            jsonRequest.put("tno_smscd", tnoSmsCode);
            jsonRequest.put("short_bankcard", shortBankcard);
            jsonRequest.put("id_msg", idMsg);

            jsonRequest.put("oid_userno", us.oidUserNo);
            jsonRequest.put("token", us.token);
        } catch (JSONException e) {
        }
        
        return RequestBuilder.sendRequest(context, jsonRequest, clientCfg, TransCode.TRANS_VERIFYCODE_SEND);
    }

    @Override
    public void onResponse(JSONObject response) {
    }
}
