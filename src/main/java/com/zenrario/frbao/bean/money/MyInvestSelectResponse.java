/*
 * Carries a MyInvestResult on top of BaseResponse, the same shape as MyInvestResponse; the result
 * is null until it is set.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

public class MyInvestSelectResponse extends BaseResponse {

    private MyInvestResult result;

    public MyInvestResult getResult() {
        return result;
    }

    public void setResult(MyInvestResult result) {
        this.result = result;
    }
}
