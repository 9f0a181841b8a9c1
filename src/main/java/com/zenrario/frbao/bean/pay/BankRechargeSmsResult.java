/*
 * Holds two text values returned for recharge SMS verification, validateSeq and transFlowId, each
 * read and written through its own accessor with no checks.
 */
package com.zenrario.frbao.bean.pay;

/**
 * 充值验证短信认证码
 */

public class BankRechargeSmsResult {

    private String validateSeq;
    private String transFlowId;

    public String getValidateSeq() {
        return validateSeq;
    }

    public void setValidateSeq(String validateSeq) {
        this.validateSeq = validateSeq;
    }

    public String getTransFlowId() {
        return transFlowId;
    }

    public void setTransFlowId(String transFlowId) {
        this.transFlowId = transFlowId;
    }
}
