/*
 * Pairs BaseResponse with one InvestmentResult for the list reply. The result is null until
 * setResult runs.
 */
package com.zenrario.frbao.bean.investment;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 散标列表实体返回
 *
 */

public class YueResponse extends BaseResponse {
    private InvestmentResult result;

    public void setResult(InvestmentResult result) {
        this.result = result;
    }

    public InvestmentResult getResult() {
        return result;
    }
}
