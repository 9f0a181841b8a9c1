/*
 * Pairs BaseResponse with one YueDetailResult. result is null until setResult runs, so check it
 * before reading the project detail.
 */
package com.zenrario.frbao.bean.investment;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 散标详情返回信息
 *
 */

public class YueDetailResponse extends BaseResponse {
    private YueDetailResult result;

    public void setResult(YueDetailResult result) {
        this.result = result;
    }

    public YueDetailResult getResult() {
        return result;
    }
}
