/*
 * Matches YuePayResult field for field, but the two classes share no code or supertype. A field
 * added to one has no counterpart in the other until it is added there too. Every value is a
 * String, held as set and null until its setter runs.
 */
package com.zenrario.frbao.bean.investment.immediate;

import java.io.Serializable;

/**
 * 支付成功之后需要的数据
 *
 */
public class YuePaySuccess implements Serializable {
    /**
     * There is no constructor or copy method, so filling this from a YuePayResult takes one setter
     * call per field. A missed call leaves that field null.
     */
    private String usableAmount;
    private String frepayrate;
    private String deffdate;
    private String sguid;
    private String forigininvest;
    private String fnotamount;
    private String dapplyinvesttime;
    private String dreturnmoney;
    /**
     * Java serialization writes all nine String fields, and a null field is written and read back
     * as null.
     */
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
