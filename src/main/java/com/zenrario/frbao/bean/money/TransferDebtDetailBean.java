/*
 * Holds one repayment row with the same five String fields as TransferDebtBean, each read and
 * written unchanged; it does not implement Serializable.
 */
package com.zenrario.frbao.bean.money;

public class TransferDebtDetailBean {
    private String itermcount;
    private String famount;
    /**
     * Paid flag as text; this class enforces no fixed set of values.
     */
    private String dpayistatus;
    /**
     * Type code kept as text, with no mapping to meanings in this class.
     */
    private String itype;
    private String paydate;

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
