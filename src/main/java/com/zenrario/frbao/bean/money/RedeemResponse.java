/*
 * Extends BaseResponse with one RedeemResult for a redemption; the field sits after its accessors
 * and is null until setResult is called.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 投标赎回返回的数据
 */
public class RedeemResponse extends BaseResponse {

    public RedeemResult getResult() {
        return result;
    }

    public void setResult(RedeemResult result) {
        this.result = result;
    }
    private RedeemResult result;
}
