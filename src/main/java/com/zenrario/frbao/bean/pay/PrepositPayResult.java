/*
 * Wraps a single PrepositPayInfo as paymentInfo, which stays null until setPaymentInfo is called.
 */
package com.zenrario.frbao.bean.pay;

/**
 * 投资动作预处理
 */

public class PrepositPayResult {
    private PrepositPayInfo paymentInfo;

    public PrepositPayInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(PrepositPayInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }
}
