/*
 * Pairs BaseResponse with one YuePayResult. Five other pay responses use the same result type, so
 * a change to it affects all six.
 */
package com.zenrario.frbao.bean.investment.immediate;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 定存支付返回数据实体
 *
 */

public class DingPayResponse extends BaseResponse {
    private YuePayResult result;

    public void setResult(YuePayResult result) {
        this.result = result;
    }

    public YuePayResult getResult() {
        return result;
    }
}
