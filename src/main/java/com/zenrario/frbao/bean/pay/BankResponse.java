/*
 * Response type wrapping one BankResult, whose list is reached through getResult().getBanklist().
 */
package com.zenrario.frbao.bean.pay;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 银行列表
 */

public class BankResponse extends BaseResponse {
    private BankResult result;

    public BankResult getResult() {
        return result;
    }

    public void setResult(BankResult result) {
        this.result = result;
    }
}
