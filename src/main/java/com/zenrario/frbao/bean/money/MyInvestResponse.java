/*
 * Wraps a MyInvestResult as the result of a BaseResponse; the result stays null until setResult is
 * called.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

public class MyInvestResponse extends BaseResponse {

    private MyInvestResult result;

    public MyInvestResult getResult() {
        return result;
    }

    public void setResult(MyInvestResult result) {
        this.result = result;
    }
}
