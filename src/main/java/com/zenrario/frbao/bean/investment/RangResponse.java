/*
 * Adds one RangResult to BaseResponse; getResult returns null until setResult runs, so callers
 * check it before reading debtList.
 */
package com.zenrario.frbao.bean.investment;

import com.zenrario.frbao.bean.BaseResponse;

public class RangResponse extends BaseResponse {
    private RangResult result;

    public RangResult getResult() {
        return result;
    }

    public void setResult(RangResult result) {
        this.result = result;
    }
}
