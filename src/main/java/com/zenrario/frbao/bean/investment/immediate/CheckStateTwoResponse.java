/*
 * Same shape as CheckStateResponse: BaseResponse plus one CheckStateResult, which stays null until
 * setResult runs.
 */
package com.zenrario.frbao.bean.investment.immediate;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 状态检测返回数据实体
 *
 */

public class CheckStateTwoResponse extends BaseResponse {
    private CheckStateResult result;

    public void setResult(CheckStateResult result) {
        this.result = result;
    }

    public CheckStateResult getResult() {
        return result;
    }
}
