/*
 * Extends BaseResponse with a result field that carries one MoneyRecordResult through a plain
 * getter and setter.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

public class MoneyRecordResponse extends BaseResponse {
    private MoneyRecordResult result;

    public MoneyRecordResult getResult() {
        return result;
    }

    public void setResult(MoneyRecordResult result) {
        this.result = result;
    }
}
