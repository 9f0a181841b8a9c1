/*
 * Same shape as DingResponse and InvestmentResponse: BaseResponse plus one InvestmentResult, null
 * until set.
 */
package com.zenrario.frbao.bean.investment;

import com.zenrario.frbao.bean.BaseResponse;

public class FundResponse extends BaseResponse {
    private InvestmentResult result;

    public InvestmentResult getResult() {
        return result;
    }

    public void setResult(InvestmentResult result) {
        this.result = result;
    }
}
