/*
 * Pairs BaseResponse with one CheckStateResult. CheckStateTwoResponse carries the same result
 * type, so a change to CheckStateResult affects both.
 */
package com.zenrario.frbao.bean.investment.immediate;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 散标立即投资检测，可用金额，是否新手标实体返回
 *
 */

public class CheckStateResponse extends BaseResponse {
    private CheckStateResult result;

    public void setResult(CheckStateResult result) {
        this.result = result;
    }

    public CheckStateResult getResult() {
        return result;
    }
}
