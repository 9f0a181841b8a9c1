/*
 * Pairs BaseResponse with one YueBondResult that holds the coupon list. result is null until set,
 * so check it before reading coupons.
 */
package com.zenrario.frbao.bean.investment.immediate;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 获取优惠券返回数据实体
 *
 */

public class YueBondResponse extends BaseResponse {
    private YueBondResult result;

    public void setResult(YueBondResult result) {
        this.result = result;
    }

    public YueBondResult getResult() {
        return result;
    }
}
