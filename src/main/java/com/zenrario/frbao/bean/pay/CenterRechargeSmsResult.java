/*
 * Holds the two text values returned after SMS verification for a recharge, orderNoid and
 * paymentNo, each set and read independently with no validation.
 */
package com.zenrario.frbao.bean.pay;

/**
 * 中金验证短信返回参数
 */

public class CenterRechargeSmsResult {
    private String orderNoid;//充值返回流水号
    private String paymentNo;//支付订单

    public String getOrderNoid() {
        return orderNoid;
    }

    public void setOrderNoid(String orderNoid) {
        this.orderNoid = orderNoid;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }
}
