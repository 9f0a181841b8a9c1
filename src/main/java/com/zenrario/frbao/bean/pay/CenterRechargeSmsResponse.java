/*
 * Response type that adds one CenterRechargeSmsResult payload to the fields inherited from
 * BaseResponse, null until set.
 */
package com.zenrario.frbao.bean.pay;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 中金验证短信
 */

public class CenterRechargeSmsResponse extends BaseResponse {
    private CenterRechargeSmsResult result;

    public CenterRechargeSmsResult getResult() {
        return result;
    }

    public void setResult(CenterRechargeSmsResult result) {
        this.result = result;
    }
}
