/*
 * Response type that adds a single TryProjectBean payload to BaseResponse; the result field stays
 * null until set.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 体验标投资成功
 */

public class TryProjectResponse extends BaseResponse {
    private TryProjectBean result;

    public TryProjectBean getResult() {
        return result;
    }

    public void setResult(TryProjectBean result) {
        this.result = result;
    }
}
