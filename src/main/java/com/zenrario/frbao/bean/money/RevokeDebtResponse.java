/*
 * Wraps a RevokeDebtResult, which holds only a debt id, on top of BaseResponse; the result is null
 * until setResult is called.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 点击撤回债权 返回的数据
 */
public class RevokeDebtResponse extends BaseResponse {
    public RevokeDebtResult getResult() {
        return result;
    }

    public void setResult(RevokeDebtResult result) {
        this.result = result;
    }

    private RevokeDebtResult result;
}
