/*
 * Pairs BaseResponse with a YueDetailResult, the same result type FundDetailResponse carries;
 * result stays null until set.
 */
package com.zenrario.frbao.bean.investment;

import com.zenrario.frbao.bean.BaseResponse;

public class DingDetailResponse extends BaseResponse {

    private YueDetailResult result;

    public YueDetailResult getResult() {
        return result;
    }

    public void setResult(YueDetailResult result) {
        this.result = result;
    }
}
