/*
 * Response type that adds one TransferDebtResult payload to the fields it inherits from
 * BaseResponse; result stays null until set.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 债权转让返回
 */

public class TransferDebtResponse extends BaseResponse {
    private TransferDebtResult result;

    public TransferDebtResult getResult() {
        return result;
    }

    public void setResult(TransferDebtResult result) {
        this.result = result;
    }
}
