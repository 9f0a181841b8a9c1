/*
 * Adds one result object, the multiple-card check outcome, to the shared base response; it reads
 * null until set.
 */
package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 判断用户是否拥有多张银行卡
 */
public class CheckMoreCardResponse extends BaseResponse {
    private CheckMoreCardResult result;

    public CheckMoreCardResult getResult() {
        return result;
    }

    public void setResult(CheckMoreCardResult result) {
        this.result = result;
    }
}
