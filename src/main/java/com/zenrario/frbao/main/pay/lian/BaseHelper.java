/*
 * Converts between PayOrder and the JSON text the payment SDK takes and returns. toJSONString
 * copies each order field under its key through put. string2JSON wraps a response string in a
 * JSONObject and never returns null.
 */
package com.zenrario.frbao.main.pay.lian;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连连支付报文工具：把订单转成支付SDK接收的JSON字符串，把SDK的JSON应答解析出来。
 */
public class BaseHelper {

    /**
     * 订单的各字段按SDK的键名写入，值为空的字段不写（签名只覆盖有值的字段）。
     */
    public static String toJSONString(PayOrder order) {
        JSONObject json = new JSONObject();
        try {
            put(json, "busi_partner", order.getBusi_partner());
            put(json, "no_order", order.getNo_order());
            put(json, "dt_order", order.getDt_order());
            put(json, "name_goods", order.getName_goods());
            put(json, "notify_url", order.getNotify_url());
            put(json, "sign_type", order.getSign_type());
            put(json, "valid_order", order.getValid_order());
            put(json, "user_id", order.getUser_id());
            put(json, "id_no", order.getId_no());
            put(json, "acct_name", order.getAcct_name());
            put(json, "money_order", order.getMoney_order());
            put(json, "card_no", order.getCard_no());
            put(json, "no_agree", order.getNo_agree());
            put(json, "risk_item", order.getRisk_item());
            put(json, "oid_partner", order.getOid_partner());
            put(json, "sign", order.getSign());
        } catch (JSONException e) {
        }
        return json.toString();
    }

    private static void put(JSONObject json, String key, String value) throws JSONException {
        // Both null and "" are skipped. For example, an empty card_no leaves no card_no key at
        // all, rather than writing "card_no":"".
        if (value != null && value.length() > 0) {
            json.put(key, value);
        }
    }

    /**
     * 解析SDK应答；空的或无法解析的应答得到一个空对象，读出的 ret_code 为空串。
     */
    public static JSONObject string2JSON(String str) {
        // A null response skips parsing and falls through to the empty object, so callers can read
        // fields without a null check.
        if (str != null) {
            try {
                return new JSONObject(str);
            } catch (JSONException e) {
            }
        }
        return new JSONObject();
    }
}
