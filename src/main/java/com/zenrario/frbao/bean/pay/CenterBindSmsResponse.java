/*
 * Response type adding one CenterBindSmsResult payload to BaseResponse; result is null until its
 * setter runs.
 */
package com.zenrario.frbao.bean.pay;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 验证短信认证码
 */

public class CenterBindSmsResponse extends BaseResponse {
    private CenterBindSmsResult result;

    public CenterBindSmsResult getResult() {
        return result;
    }

    public void setResult(CenterBindSmsResult result) {
        this.result = result;
    }
}
