/*
 * Response type that adds one MyBankListResult payload, holding the card list and account fields,
 * to BaseResponse.
 */
package com.zenrario.frbao.bean.pay;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 用户银行卡列表
 */

public class MyBankListResponse extends BaseResponse {
    private MyBankListResult result;

    public MyBankListResult getResult() {
        return result;
    }

    public void setResult(MyBankListResult result) {
        this.result = result;
    }
}
