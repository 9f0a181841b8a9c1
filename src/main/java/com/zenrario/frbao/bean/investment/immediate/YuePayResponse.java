/*
 * Pairs BaseResponse with one YuePayResult, the same result type used by the five other pay
 * responses.
 */
package com.zenrario.frbao.bean.investment.immediate;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 散标支付返回数据实体
 *
 */

public class YuePayResponse extends BaseResponse {
    private YuePayResult result;

    public void setResult(YuePayResult result) {
        this.result = result;
    }

    public YuePayResult getResult() {
        return result;
    }
}
