/*
 * Pairs BaseResponse with an InvestmentResult, as FundResponse and InvestmentResponse also do;
 * null until set.
 */
package com.zenrario.frbao.bean.investment;

import com.zenrario.frbao.bean.BaseResponse;

public class DingResponse extends BaseResponse {
    private InvestmentResult result;

    public InvestmentResult getResult() {
        return result;
    }

    public void setResult(InvestmentResult result) {
        this.result = result;
    }
}
