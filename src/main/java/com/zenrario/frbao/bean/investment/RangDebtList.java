/*
 * Holds one record of String fields that serves two roles: it is the element type of RangResult's
 * list and the single value inside DebtDetailResult, so a change here affects both. Every field
 * starts as null, and its setter stores the given value unchanged. It shares several names with
 * EnergyDetail and InvestmentProjects, such as sguid, sprojectno and fprogress, but no base type,
 * so each class must be edited on its own.
 */
package com.zenrario.frbao.bean.investment;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole instance be written with ObjectOutputStream; every field
 * is a String, which is itself Serializable, so no field needs special handling. No
 * serialVersionUID is declared, so Java derives one from the class structure; adding, removing or
 * retyping a field changes it, and bytes written before the change then fail to read back with
 * InvalidClassException.
 */
public class RangDebtList implements Serializable {

    private String sguid;
    private String sprojectname;
    private String sprojectno;
    /**
     * faddinvestamount and fmininvestamount are Strings, so arithmetic on them requires parsing;
     * new BigDecimal("0.10") keeps that value exactly, where Double.parseDouble would store a
     * binary approximation. Both parsers throw on null and on empty text.
     */
    private String faddinvestamount;
    private String fmininvestamount;
    /**
     * frate and fsourcerate are separate fields with separate accessors; nothing here relates one
     * to the other, so any value computed from both is produced outside this class.
     */
    private String frate;
    private String dpaydate;
    private String dbegindate;
    private String fsourcerate;
    /**
     * iqishu is kept as text like every other field here; Integer.parseInt("03") returns 3, so
     * leading zeros are accepted, while "" and null throw NumberFormatException.
     */
    private String iqishu;
    private String ftransmoney;
    private String ioriginalprojecttype;
    private String itransfertype;
    private String sdebtlistno;
    private String sinvestprojectid;
    private String sinvestrecordid;
    private String fzrbj;
    private String darrivedate;
    private String dbeginvest;
    private String imonthcount;
    /**
     * inotjday, inothours, isurplusdays and isyssurplusdays are independent Strings; nothing here
     * keeps them consistent with each other or with the d-prefixed fields, so a caller that shows
     * one alongside another gets whatever values were set.
     */
    private String inotjday;
    private String inothours;
    private String isurplusdays;
    /**
     * istatus and itransfertype are Strings, so checks on them need equals, not ==, and a switch
     * on either throws NullPointerException when the value is null.
     */
    private String istatus;
    private String isyssurplusdays;
    private String iborrowtype;
    private String srepaymethod;
    private String sensuremethod;
    private String sexitmethod;
    private String fprogress;
    private String inotsettlecount;
    private String inotsettleday;
    private String ftranstotal;
    private String ipackagetype;

    /**
     * Accessor pairs do not follow field order, with iborrowtype's first; search by name when
     * adding or changing one.
     */
    public String getIborrowtype() {
        return iborrowtype;
    }

    public void setIborrowtype(String iborrowtype) {
        this.iborrowtype = iborrowtype;
    }

    public String getSprojectno() {
        return sprojectno;
    }

    public void setSprojectno(String sprojectno) {
        this.sprojectno = sprojectno;
    }

    public String getDbegindate() {
        return dbegindate;
    }

    public void setDbegindate(String dbegindate) {
        this.dbegindate = dbegindate;
    }

    public String getFmininvestamount() {
        return fmininvestamount;
    }

    public void setFmininvestamount(String fmininvestamount) {
        this.fmininvestamount = fmininvestamount;
    }

    public String getFaddinvestamount() {
        return faddinvestamount;
    }

    public void setFaddinvestamount(String faddinvestamount) {
        this.faddinvestamount = faddinvestamount;
    }

    public String getSguid() {
        return sguid;
    }

    public void setSguid(String sguid) {
        this.sguid = sguid;
    }

    public String getFrate() {
        return frate;
    }

    public void setFrate(String frate) {
        this.frate = frate;
    }

    public String getFsourcerate() {
        return fsourcerate;
    }

    public void setFsourcerate(String fsourcerate) {
        this.fsourcerate = fsourcerate;
    }

    public String getFtranstotal() {
        return ftranstotal;
    }

    public void setFtranstotal(String ftranstotal) {
        this.ftranstotal = ftranstotal;
    }

    public String getInotsettlecount() {
        return inotsettlecount;
    }

    public void setInotsettlecount(String inotsettlecount) {
        this.inotsettlecount = inotsettlecount;
    }

    public String getInotsettleday() {
        return inotsettleday;
    }

    public void setInotsettleday(String inotsettleday) {
        this.inotsettleday = inotsettleday;
    }

    public String getIstatus() {
        return istatus;
    }

    public void setIstatus(String istatus) {
        this.istatus = istatus;
    }

    public String getSprojectname() {
        return sprojectname;
    }

    public void setSprojectname(String sprojectname) {
        this.sprojectname = sprojectname;
    }

    public String getSdebtlistno() {
        return sdebtlistno;
    }

    public void setSdebtlistno(String sdebtlistno) {
        this.sdebtlistno = sdebtlistno;
    }

    public String getDpaydate() {
        return dpaydate;
    }

    public void setDpaydate(String dpaydate) {
        this.dpaydate = dpaydate;
    }

    public String getFtransmoney() {
        return ftransmoney;
    }

    public void setFtransmoney(String ftransmoney) {
        this.ftransmoney = ftransmoney;
    }

    public String getIqishu() {
        return iqishu;
    }

    public void setIqishu(String iqishu) {
        this.iqishu = iqishu;
    }

    public String getIsurplusdays() {
        return isurplusdays;
    }

    public void setIsurplusdays(String isurplusdays) {
        this.isurplusdays = isurplusdays;
    }

    public String getItransfertype() {
        return itransfertype;
    }

    public void setItransfertype(String itransfertype) {
        this.itransfertype = itransfertype;
    }

    public String getSinvestprojectid() {
        return sinvestprojectid;
    }

    public void setSinvestprojectid(String sinvestprojectid) {
        this.sinvestprojectid = sinvestprojectid;
    }

    public String getSinvestrecordid() {
        return sinvestrecordid;
    }

    public void setSinvestrecordid(String sinvestrecordid) {
        this.sinvestrecordid = sinvestrecordid;
    }

    public String getFzrbj() {
        return fzrbj;
    }

    public void setFzrbj(String fzrbj) {
        this.fzrbj = fzrbj;
    }

    public String getInotjday() {
        return inotjday;
    }

    public void setInotjday(String inotjday) {
        this.inotjday = inotjday;
    }

    public String getIsyssurplusdays() {
        return isyssurplusdays;
    }

    public void setIsyssurplusdays(String isyssurplusdays) {
        this.isyssurplusdays = isyssurplusdays;
    }

    public String getImonthcount() {
        return imonthcount;
    }

    public void setImonthcount(String imonthcount) {
        this.imonthcount = imonthcount;
    }

    public String getInothours() {
        return inothours;
    }

    public void setInothours(String inothours) {
        this.inothours = inothours;
    }

    public String getDbeginvest() {
        return dbeginvest;
    }

    public void setDbeginvest(String dbeginvest) {
        this.dbeginvest = dbeginvest;
    }

    public String getDarrivedate() {
        return darrivedate;
    }

    public void setDarrivedate(String darrivedate) {
        this.darrivedate = darrivedate;
    }

    public String getFprogress() {
        return fprogress;
    }

    public void setFprogress(String fprogress) {
        this.fprogress = fprogress;
    }

    public String getIoriginalprojecttype() {
        return ioriginalprojecttype;
    }

    public void setIoriginalprojecttype(String ioriginalprojecttype) {
        this.ioriginalprojecttype = ioriginalprojecttype;
    }

    public String getIpackagetype() {
        return ipackagetype;
    }

    public void setIpackagetype(String ipackagetype) {
        this.ipackagetype = ipackagetype;
    }

    /**
     * The srepaymethod, sexitmethod and sensuremethod accessors close the class; like all the
     * others they pass values straight through and return null for any field that was never set.
     */
    public String getSrepaymethod() {
        return srepaymethod;
    }

    public void setSrepaymethod(String srepaymethod) {
        this.srepaymethod = srepaymethod;
    }

    public String getSexitmethod() {
        return sexitmethod;
    }

    public void setSexitmethod(String sexitmethod) {
        this.sexitmethod = sexitmethod;
    }

    public String getSensuremethod() {
        return sensuremethod;
    }

    public void setSensuremethod(String sensuremethod) {
        this.sensuremethod = sensuremethod;
    }
}
