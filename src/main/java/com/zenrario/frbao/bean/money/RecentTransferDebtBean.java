/*
 * Holds one debt listed as recently put up for transfer: project number and name, transfer money,
 * remaining days and rate, each kept as an unparsed String. RecentTransferDebtResult collects
 * these beans in its debtlist.
 */
package com.zenrario.frbao.bean.money;

import java.io.Serializable;

/**
 * 点击详情 最近转让中的债权
 */
public class RecentTransferDebtBean implements Serializable {

    private String sprojectno;
    private String sprojectname;
    private String stransmoney;
    /**
     * Remaining days stored as text; this class does no count or date arithmetic on it.
     */
    private String surplusdays;
    /**
     * Rate stored as text with no percent scaling or rounding.
     */
    private String srepayrate;

    public String getSprojectno() {
        return sprojectno;
    }

    public void setSprojectno(String sprojectno) {
        this.sprojectno = sprojectno;
    }

    public String getSprojectname() {
        return sprojectname;
    }

    public void setSprojectname(String sprojectname) {
        this.sprojectname = sprojectname;
    }

    public String getStransmoney() {
        return stransmoney;
    }

    public void setStransmoney(String stransmoney) {
        this.stransmoney = stransmoney;
    }

    public String getSurplusdays() {
        return surplusdays;
    }

    public void setSurplusdays(String surplusdays) {
        this.surplusdays = surplusdays;
    }

    public String getSrepayrate() {
        return srepayrate;
    }

    public void setSrepayrate(String srepayrate) {
        this.srepayrate = srepayrate;
    }
}
