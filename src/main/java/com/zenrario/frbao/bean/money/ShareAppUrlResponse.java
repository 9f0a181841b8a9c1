/*
 * Reply wrapper whose result holds the user's referral link. result stays null when the reply
 * carries none, and getResult().getSrecommendUrl() then throws NullPointerException, so check it
 * first.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 我的理财分享链接(hy/wealth/memberUrls.do)：result.srecommendUrl 为当前用户的推荐链接
 */
public class ShareAppUrlResponse extends BaseResponse {

    private ShareAppUrlResult result;

    public ShareAppUrlResult getResult() {
        return result;
    }

    public void setResult(ShareAppUrlResult result) {
        this.result = result;
    }

    /**
     * Static so a JSON parser can create it without an instance of the outer class.
     */
    public static class ShareAppUrlResult {
        /**
         * 推荐注册的链接
         */
        private String srecommendUrl;

        public String getSrecommendUrl() {
            return srecommendUrl;
        }

        public void setSrecommendUrl(String srecommendUrl) {
            this.srecommendUrl = srecommendUrl;
        }
    }
}
