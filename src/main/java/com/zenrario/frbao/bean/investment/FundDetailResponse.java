/*
 * Pairs BaseResponse with a YueDetailResult, the result type DingDetailResponse also uses; result
 * is null until set.
 */
package com.zenrario.frbao.bean.investment;

import com.zenrario.frbao.bean.BaseResponse;

public class FundDetailResponse extends BaseResponse {

    private YueDetailResult result;

    public YueDetailResult getResult() {
        return result;
    }

    public void setResult(YueDetailResult result) {
        this.result = result;
    }
}
