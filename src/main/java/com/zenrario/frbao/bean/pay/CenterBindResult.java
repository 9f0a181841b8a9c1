/*
 * Holds the single txSNBinding text value returned when the bind-card SMS is sent.
 */
package com.zenrario.frbao.bean.pay;

/**
 * 绑卡发送短信
 */

public class CenterBindResult {

    private String txSNBinding;

    public String getTxSNBinding() {
        return txSNBinding;
    }

    public void setTxSNBinding(String txSNBinding) {
        this.txSNBinding = txSNBinding;
    }
}
