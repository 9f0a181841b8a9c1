/*
 * Holds the single orderNoid text value returned from the bind-card SMS verification step.
 */
package com.zenrario.frbao.bean.pay;

/**
 * 中金绑卡验证短信
 */

public class CenterBindSmsResult {
    private String orderNoid;

    public String getOrderNoid() {
        return orderNoid;
    }

    public void setOrderNoid(String orderNoid) {
        this.orderNoid = orderNoid;
    }
}
