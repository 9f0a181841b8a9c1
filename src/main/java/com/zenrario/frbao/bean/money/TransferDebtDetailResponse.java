/*
 * Wraps one TransferDebtDetailResult on top of BaseResponse; the field is declared after its
 * accessors and stays null until setResult runs.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

public class TransferDebtDetailResponse extends BaseResponse {

    public TransferDebtDetailResult getResult() {
        return result;
    }

    public void setResult(TransferDebtDetailResult result) {
        this.result = result;
    }

    private TransferDebtDetailResult result;
}
