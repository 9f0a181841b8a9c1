/*
 * Adds to BaseResponse a single result holding a DebtDetailResult, which is null until setResult
 * runs.
 */
package com.zenrario.frbao.bean.investment;

import com.zenrario.frbao.bean.BaseResponse;

public class DebtDetailResponse extends BaseResponse {

    private DebtDetailResult result;

    public DebtDetailResult getResult() {
        return result;
    }

    public void setResult(DebtDetailResult result) {
        this.result = result;
    }
}
