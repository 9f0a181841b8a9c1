/*
 * Adds one result object, the outcome of the same-card check, to the shared base response; it
 * reads null until set.
 */
package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 绑卡时第一步，验证是否同一张卡
 */
public class CheckIsSameCardResponse extends BaseResponse {

    private CheckIsSameCardResult result;

    public CheckIsSameCardResult getResult() {
        return result;
    }

    public void setResult(CheckIsSameCardResult result) {
        this.result = result;
    }
}
