/*
 * Wraps one RangDebtList, the same type RangResult holds in its list, under debtDetail.
 */
package com.zenrario.frbao.bean.investment;

public class DebtDetailResult {

    private RangDebtList debtDetail;

    public RangDebtList getDebtDetail() {
        return debtDetail;
    }

    public void setDebtDetail(RangDebtList debtDetail) {
        this.debtDetail = debtDetail;
    }
}
