/*
 * Response type that adds one WishResult payload to the fields inherited from BaseResponse.
 */
package com.zenrario.frbao.bean.pay;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 积分兑换愿望
 */

public class WishResponse extends BaseResponse {
    private WishResult result;

    public WishResult getResult() {
        return result;
    }

    public void setResult(WishResult result) {
        this.result = result;
    }
}
