/*
 * Response type that carries one BankRechargeSmsResult payload alongside the fields inherited from
 * BaseResponse, null until set.
 */
package com.zenrario.frbao.bean.pay;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 充值验证短信认证码
 */

public class BankRechargeSmsResponse extends BaseResponse {
    private BankRechargeSmsResult result;

    public BankRechargeSmsResult getResult() {
        return result;
    }

    public void setResult(BankRechargeSmsResult result) {
        this.result = result;
    }
}
