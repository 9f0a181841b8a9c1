/*
 * Holds a payment's outcome fields as Strings and is the result type shared by DingPayResponse,
 * FundPayResponse, FundRangPayResponse, HuoPayResponse, RangPayResponse and YuePayResponse. It
 * implements Serializable, and every field is a String, so an instance can be written with Java
 * serialization. No field is parsed, checked or given a default.
 */
package com.zenrario.frbao.bean.investment.immediate;

import java.io.Serializable;

/**
 * 散标立即投资支付返回结果实体
 *
 */

public class YuePayResult implements Serializable {
    /**
     * Nothing links usableAmount to forigininvest or fnotamount. Each amount is stored exactly as
     * it was sent.
     */
    private String usableAmount;
    private String frepayrate;
    /**
     * deffdate, dapplyinvesttime, dreturnmoney and dplanenddate are separate strings with no
     * ordering check. For example, deffdate may be later than dplanenddate without any error.
     */
    private String deffdate;
    private String sguid;
    private String forigininvest;
    private String fnotamount;
    private String dapplyinvesttime;
    private String dreturnmoney;
    private String dplanenddate;

    public String getSguid() {
        return sguid;
    }

    public void setSguid(String sguid) {
        this.sguid = sguid;
    }

    public String getFrepayrate() {
        return frepayrate;
    }

    public void setFrepayrate(String frepayrate) {
        this.frepayrate = frepayrate;
    }


    public String getDplanenddate() {
        return dplanenddate;
    }

    public void setDplanenddate(String dplanenddate) {
        this.dplanenddate = dplanenddate;
    }


    public String getDapplyinvesttime() {
        return dapplyinvesttime;
    }

    public void setDapplyinvesttime(String dapplyinvesttime) {
        this.dapplyinvesttime = dapplyinvesttime;
    }

    public String getForigininvest() {
        return forigininvest;
    }

    public void setForigininvest(String forigininvest) {
        this.forigininvest = forigininvest;
    }

    public String getFnotamount() {
        return fnotamount;
    }

    public void setFnotamount(String fnotamount) {
        this.fnotamount = fnotamount;
    }

    public String getDreturnmoney() {
        return dreturnmoney;
    }

    public void setDreturnmoney(String dreturnmoney) {
        this.dreturnmoney = dreturnmoney;
    }

    public String getDeffdate() {
        return deffdate;
    }

    public void setDeffdate(String deffdate) {
        this.deffdate = deffdate;
    }

    public String getUsableAmount() {
        return usableAmount;
    }

    public void setUsableAmount(String usableAmount) {
        this.usableAmount = usableAmount;
    }

}
