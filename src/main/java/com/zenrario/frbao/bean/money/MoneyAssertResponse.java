/*
 * Extends BaseResponse with a result field that carries the MoneyAssertResult asset list through a
 * plain getter and setter.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

public class MoneyAssertResponse extends BaseResponse{
    private MoneyAssertResult result;

    public MoneyAssertResult getResult() {
        return result;
    }

    public void setResult(MoneyAssertResult result) {
        this.result = result;
    }
}
