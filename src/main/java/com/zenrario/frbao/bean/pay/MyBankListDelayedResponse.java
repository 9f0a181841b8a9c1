/*
 * Response type carrying the same MyBankListResult payload as MyBankListResponse, added to the
 * fields inherited from BaseResponse.
 */
package com.zenrario.frbao.bean.pay;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 延迟
 */

public class MyBankListDelayedResponse extends BaseResponse {
    private MyBankListResult result;

    public MyBankListResult getResult() {
        return result;
    }

    public void setResult(MyBankListResult result) {
        this.result = result;
    }
}
