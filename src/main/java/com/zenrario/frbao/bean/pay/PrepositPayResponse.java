/*
 * Response type that adds one PrepositPayResult payload, and through it a PrepositPayInfo, to
 * BaseResponse.
 */
package com.zenrario.frbao.bean.pay;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 投资动作预处理
 */

public class PrepositPayResponse extends BaseResponse {
    private PrepositPayResult result;

    public PrepositPayResult getResult() {
        return result;
    }

    public void setResult(PrepositPayResult result) {
        this.result = result;
    }
}
