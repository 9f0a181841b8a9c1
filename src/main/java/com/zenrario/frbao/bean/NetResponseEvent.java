/*
 * Pairs a raw reply string with its request tag, both fixed at construction, so a receiving page
 * can pick out its own replies; the inherited status and errorInfo stay unset.
 */
package com.zenrario.frbao.bean;

/**
 * 网络请求结束后由NetWork发出：result为服务器返回的字符串（失败时为null），tag为请求时传入的标识。
 */
public class NetResponseEvent extends BaseResponse {

    private String result;

    private String tag;

    public NetResponseEvent(String result, String tag) {
        this.result = result;
        this.tag = tag;
    }

    public String getResult() {
        return result;
    }

    public String getTag() {
        return tag;
    }
}
