/*
 * Carries one record's detail as returned data: identifiers, amounts, hold days, dates, package
 * type and status, repayment method, project fields and a list of TransferDebtBean entries. Every
 * field is a String except that list, and each getter returns its field unchanged. No parsing,
 * formatting or checking happens here, so callers that need numbers or dates must convert the text
 * themselves and must handle null for any field that was never set.
 */
package com.zenrario.frbao.bean.money;

import java.util.List;

public class TransferDebtDetailResult {
    /**
     * Record identifier, kept apart from sinvestrecordno further down; the two are separate fields
     * with their own accessors, and nothing here keeps them in step.
     */
    private String sinvestrecordid;
    /**
     * Amount fields are stored as raw text, so a value such as "1000.50" passes through untouched;
     * parse it where it is used and expect failure on malformed text.
     */
    private String fcexchangeamount;
    private String finvestamount;
    private String wasteamount;
    /**
     * Hold days is text too, not an int; any arithmetic on it needs an explicit parse, which can
     * throw on input that is not a number.
     */
    private String iholddays;
    /**
     * Dates here and in the fields below are plain strings with no format enforced by this class,
     * so comparing them as text only orders correctly if every value uses one fixed, zero-padded
     * layout.
     */
    private String  dunlockdate;
    private String  ipackagetype;
    private String ipackagestatus;
    private String irepaymethod;
    /**
     * Stays null until setInterestList is called; the getter hands back the same list object the
     * setter received, so changes made through either reference are seen by both.
     */
    private List<TransferDebtBean> interestList;
    private String sinvestrecordno;
    private String sprojectname;
    private String sinvestprojectid;
    private String sprojectno;
    /**
     * These later fields have the same kind of content as the earlier ones but without a prefix;
     * nothing links, for example, amount to finvestamount, so each must be set on its own.
     */
    private String origininvest;
    private String notamount;
    private String amount;
    private String repayrate;
    private String applyinvestdate;
    private String effdate;
    private String planenddate;
    private String returnmoneydate;

    public String getSinvestrecordid() {
        return sinvestrecordid;
    }

    public void setSinvestrecordid(String sinvestrecordid) {
        this.sinvestrecordid = sinvestrecordid;
    }

    public String getFcexchangeamount() {
        return fcexchangeamount;
    }

    public void setFcexchangeamount(String fcexchangeamount) {
        this.fcexchangeamount = fcexchangeamount;
    }

    public String getFinvestamount() {
        return finvestamount;
    }

    public void setFinvestamount(String finvestamount) {
        this.finvestamount = finvestamount;
    }

    public String getWasteamount() {
        return wasteamount;
    }

    public String getIholddays() {
        return iholddays;
    }

    public void setIholddays(String iholddays) {
        this.iholddays = iholddays;
    }

    public String getDunlockdate() {
        return dunlockdate;
    }

    public void setDunlockdate(String dunlockdate) {
        this.dunlockdate = dunlockdate;
    }

    public String getIpackagetype() {
        return ipackagetype;
    }

    public void setIpackagetype(String ipackagetype) {
        this.ipackagetype = ipackagetype;
    }

    public String getIpackagestatus() {
        return ipackagestatus;
    }

    public void setIpackagestatus(String ipackagestatus) {
        this.ipackagestatus = ipackagestatus;
    }

    public void setWasteamount(String wasteamount) {
        this.wasteamount = wasteamount;
    }

    public String getIrepaymethod() {
        return irepaymethod;
    }

    public void setIrepaymethod(String irepaymethod) {
        this.irepaymethod = irepaymethod;
    }

    public List<TransferDebtBean> getInterestList() {
        return interestList;
    }

    public void setInterestList(List<TransferDebtBean> interestList) {
        this.interestList = interestList;
    }

    public String getSinvestrecordno() {
        return sinvestrecordno;
    }

    public void setSinvestrecordno(String sinvestrecordno) {
        this.sinvestrecordno = sinvestrecordno;
    }

    public String getSprojectname() {
        return sprojectname;
    }

    public void setSprojectname(String sprojectname) {
        this.sprojectname = sprojectname;
    }

    public String getSprojectno() {
        return sprojectno;
    }

    public String getSinvestprojectid() {
        return sinvestprojectid;
    }

    public void setSinvestprojectid(String sinvestprojectid) {
        this.sinvestprojectid = sinvestprojectid;
    }

    public void setSprojectno(String sprojectno) {
        this.sprojectno = sprojectno;
    }

    public String getOrigininvest() {
        return origininvest;
    }

    public void setOrigininvest(String origininvest) {
        this.origininvest = origininvest;
    }

    public String getNotamount() {
        return notamount;
    }

    public void setNotamount(String notamount) {
        this.notamount = notamount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRepayrate() {
        return repayrate;
    }

    public void setRepayrate(String repayrate) {
        this.repayrate = repayrate;
    }

    public String getApplyinvestdate() {
        return applyinvestdate;
    }

    public void setApplyinvestdate(String applyinvestdate) {
        this.applyinvestdate = applyinvestdate;
    }

    public String getEffdate() {
        return effdate;
    }

    public void setEffdate(String effdate) {
        this.effdate = effdate;
    }

    public String getPlanenddate() {
        return planenddate;
    }

    public void setPlanenddate(String planenddate) {
        this.planenddate = planenddate;
    }

    public String getReturnmoneydate() {
        return returnmoneydate;
    }

    public void setReturnmoneydate(String returnmoneydate) {
        this.returnmoneydate = returnmoneydate;
    }
}
