/*
 * Holds the single applyDate value as unparsed text, null until set.
 */
package com.zenrario.frbao.bean.pay;

/**
 * 积分兑换愿望
 */

public class WishResult {
    private String applyDate;

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }
}
