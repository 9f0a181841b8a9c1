/*
 * Stand-in for the payment SDK's entry (MobileSecurePayer, which the app uses under
 * main/pay/lian). There is no payment channel here, so every payment answers unpaid: payAuth posts
 * to the given handler, with the given what, a JSON string whose ret_code is not "0000" (the SDK's
 * success code), carrying the order number and amount of the order it was given.
 */
package com.zenrario.frbao.main.pay.lian;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer {

    /** The ret_code of every answer: not paid. */
    public static final String RET_UNPAID = "9999";

    public boolean payAuth(String content, Handler handler, int what, Activity activity, boolean isTest) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret_code", RET_UNPAID);
            answer.put("ret_msg", "支付未完成，本环境未接入支付通道");
            answer.put("result_pay", "FAILURE");
            try {
                JSONObject order = new JSONObject(content);
                answer.put("no_order", order.optString("no_order"));
                answer.put("money_order", order.optString("money_order"));
            } catch (JSONException e) {
                // an unreadable order is still answered unpaid
            }
        } catch (JSONException e) {
        }
        handler.sendMessage(handler.obtainMessage(what, answer.toString()));
        return true;
    }
}
