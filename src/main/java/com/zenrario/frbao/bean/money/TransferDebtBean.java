/*
 * Describes one repayment entry as Strings: term count, amount, paid flag, type and pay date.
 * TransferDebtDetailBean has the same five fields, but only this class implements Serializable.
 */
package com.zenrario.frbao.bean.money;

import java.io.Serializable;

/**
 * 还款 详情
 */
public class TransferDebtBean implements Serializable {
    /**
     * Term count as text; parse it before ordering entries, since "10" sorts before "2" as a
     * string.
     */
    private String itermcount;//期数
    private String famount;//还款金额
    /**
     * The paid flag is compared as text, so its exact spelling and case matter to any check on it.
     */
    private String dpayistatus;//是否结款 YI, NO
    private String itype;//债权类型 1退还本金, 0支付利息
    private String paydate;//还款日期

    public String getItermcount() {
        return itermcount;
    }

    public void setItermcount(String itermcount) {
        this.itermcount = itermcount;
    }

    public String getFamount() {
        return famount;
    }

    public void setFamount(String famount) {
        this.famount = famount;
    }

    public String getDpayistatus() {
        return dpayistatus;
    }

    public void setDpayistatus(String dpayistatus) {
        this.dpayistatus = dpayistatus;
    }

    public String getItype() {
        return itype;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    public String getPaydate() {
        return paydate;
    }

    public void setPaydate(String paydate) {
        this.paydate = paydate;
    }
}
