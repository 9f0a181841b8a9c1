/*
 * Wraps one SubscribeRecordResult on top of BaseResponse; the field is declared after its
 * accessors and stays null until setResult runs.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

public class SubscribeRecordResponse extends BaseResponse {
    public SubscribeRecordResult getResult() {
        return result;
    }

    public void setResult(SubscribeRecordResult result) {
        this.result = result;
    }

    private SubscribeRecordResult result;
}
