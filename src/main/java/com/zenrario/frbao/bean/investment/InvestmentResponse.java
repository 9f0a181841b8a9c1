/*
 * Like DingResponse and FundResponse, extends BaseResponse with a single InvestmentResult that
 * stays null until set.
 */
package com.zenrario.frbao.bean.investment;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 投资
 */

public class InvestmentResponse extends BaseResponse {


    private InvestmentResult result;

    public InvestmentResult getResult() {
        return result;
    }

    public void setResult(InvestmentResult result) {
        this.result = result;
    }
}
