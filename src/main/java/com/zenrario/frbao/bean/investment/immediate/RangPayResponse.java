/*
 * Carries one YuePayResult on top of BaseResponse, with the same shape as every other pay response
 * here.
 */
package com.zenrario.frbao.bean.investment.immediate;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 让利标支付返回数据实体
 *
 */

public class RangPayResponse extends BaseResponse {
    private YuePayResult result;

    public void setResult(YuePayResult result) {
        this.result = result;
    }
    public YuePayResult getResult() {
        return result;
    }
}
