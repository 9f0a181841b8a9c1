/*
 * Response type that adds one CenterBindResult payload to the fields inherited from BaseResponse.
 */
package com.zenrario.frbao.bean.pay;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 绑卡发送短信
 */

public class CenterBindResponse extends BaseResponse {
    private CenterBindResult result;

    public CenterBindResult getResult() {
        return result;
    }

    public void setResult(CenterBindResult result) {
        this.result = result;
    }
}
