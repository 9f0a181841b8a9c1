/*
 * Keeps the coupon list by reference. It may be null or empty, and later changes to the list
 * passed in show up here.
 */
package com.zenrario.frbao.bean.investment.immediate;

import java.util.List;

/**
 * 优惠券列表
 *
 */

public class YueBondResult {
    private List<YueCoupon> couponList;

    public List<YueCoupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<YueCoupon> couponList) {
        this.couponList = couponList;
    }
}
