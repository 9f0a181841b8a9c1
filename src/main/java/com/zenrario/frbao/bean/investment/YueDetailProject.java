/*
 * Holds the detail record of one loan project as it sits inside YueDetailResult, with every value,
 * including the amount, rate, date, count and flag fields, kept as a String. There is no
 * constructor logic, default or validation. Each field stays null until its setter runs, and each
 * getter returns exactly what was stored. Callers that need numbers or dates must parse the text
 * themselves and handle null or malformed values at that point, because nothing here checks them.
 */
package com.zenrario.frbao.bean.investment;

/**
 * 散标项目详情
 *
 */


public class YueDetailProject {
    /**
     * Changed only through setStatus. The class never derives it from other fields such as
     * fprogress or countdown.
     */
    private String status;
    private String sguid;
    private String sprojectno;
    private String sprojectname;
    private String srepaymethod;
    /**
     * fbaserate and fincreaserate are separate strings. This class never combines them with
     * fyearincomerate, and each is returned just as it was stored.
     */
    private String fbaserate;
    private String fincreaserate;
    /**
     * The amount fields are independent strings with no cross-checks. A record with
     * fmininvestamount "100" and fmaxinvestamount "50" is kept unchanged, and fsurplusamount is
     * not checked against fpregrossamount.
     */
    private String fpregrossamount;
    private String fmininvestamount;
    private String fmaxinvestamount;
    private String fsurplusamount;
    /**
     * countdown is a stored snapshot. Nothing here updates it as time passes.
     */
    private String countdown;
    /**
     * The date fields are plain strings in whatever format the sender used. They are never parsed,
     * and no ordering between them is enforced.
     */
    private String deploydate;
    private String dbeginvest;
    private String darrivedate;
    private String dreturnmoney;
    private String ffactraiseamount;
    private String scooperationname;
    /**
     * fprogress is not recomputed from ffactraiseamount and fpregrossamount. If those change,
     * fprogress must be set separately.
     */
    private String fprogress;
    private String dunlockdate;
    private String fyearincomerate;
    /**
     * onlyMobile and noviceProject are Strings rather than booleans, so callers compare their
     * text, and null means the value was never set.
     */
    private String onlyMobile;
    private String noviceProject;
    /**
     * imonthcount, iprojecttype and iborrowtype are also Strings, so any numeric comparison needs
     * parsing first.
     */
    private String imonthcount;
    private String iprojecttype;
    private String faddinvestamount;
    /**
     * sprojecttype and iprojecttype are two independent fields. Nothing here keeps them consistent
     * with each other.
     */
    private String sprojecttype;
    private String iborrowtype;
    private String fonesettlerate;
    private String flsinvestamount;
    private String sexitmethod;
    private String sensuremethod;
    /**
     * foneMaxInvestAmount is separate from fmaxinvestamount and flsinvestamount. Setting one
     * leaves the others as they were.
     */
    private String foneMaxInvestAmount;

    /**
     * All accessors follow one pattern: the getter returns the field and the setter overwrites it,
     * with no trimming, copying or null check.
     */
    public String getFlsinvestamount() {
        return flsinvestamount;
    }

    public void setFlsinvestamount(String flsinvestamount) {
        this.flsinvestamount = flsinvestamount;
    }

    public String getFmaxinvestamount() {
        return fmaxinvestamount;
    }

    public void setFmaxinvestamount(String fmaxinvestamount) {
        this.fmaxinvestamount = fmaxinvestamount;
    }

    public String getIborrowtype() {
        return iborrowtype;
    }

    public void setIborrowtype(String iborrowtype) {
        this.iborrowtype = iborrowtype;
    }

    public String getFonesettlerate() {
        return fonesettlerate;
    }

    public void setFonesettlerate(String fonesettlerate) {
        this.fonesettlerate = fonesettlerate;
    }

    public String getFaddinvestamount() {
        return faddinvestamount;
    }

    public void setFaddinvestamount(String faddinvestamount) {
        this.faddinvestamount = faddinvestamount;
    }

    public String getSprojecttype() {
        return sprojecttype;
    }

    public void setSprojecttype(String sprojecttype) {
        this.sprojecttype = sprojecttype;
    }

    public String getSguid() {
        return sguid;
    }

    public void setSguid(String sguid) {
        this.sguid = sguid;
    }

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

    public String getFyearincomerate() {
        return fyearincomerate;
    }

    public void setFyearincomerate(String fyearincomerate) {
        this.fyearincomerate = fyearincomerate;
    }

    public String getFincreaserate() {
        return fincreaserate;
    }

    public void setFincreaserate(String fincreaserate) {
        this.fincreaserate = fincreaserate;
    }

    public String getFpregrossamount() {
        return fpregrossamount;
    }

    public void setFpregrossamount(String fpregrossamount) {
        this.fpregrossamount = fpregrossamount;
    }

    public String getFmininvestamount() {
        return fmininvestamount;
    }

    public void setFmininvestamount(String fmininvestamount) {
        this.fmininvestamount = fmininvestamount;
    }

    public String getFfactraiseamount() {
        return ffactraiseamount;
    }

    public void setFfactraiseamount(String ffactraiseamount) {
        this.ffactraiseamount = ffactraiseamount;
    }

    public String getImonthcount() {
        return imonthcount;
    }

    public void setImonthcount(String imonthcount) {
        this.imonthcount = imonthcount;
    }

    public String getNoviceProject() {
        return noviceProject;
    }

    public void setNoviceProject(String noviceProject) {
        this.noviceProject = noviceProject;
    }

    public String getOnlyMobile() {
        return onlyMobile;
    }

    public void setOnlyMobile(String onlyMobile) {
        this.onlyMobile = onlyMobile;
    }

    public String getIprojecttype() {
        return iprojecttype;
    }

    public void setIprojecttype(String iprojecttype) {
        this.iprojecttype = iprojecttype;
    }

    public String getFprogress() {
        return fprogress;
    }

    public void setFprogress(String fprogress) {
        this.fprogress = fprogress;
    }

    public String getCountdown() {
        return countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public String getFsurplusamount() {
        return fsurplusamount;
    }

    public void setFsurplusamount(String fsurplusamount) {
        this.fsurplusamount = fsurplusamount;
    }

    public String getDeploydate() {
        return deploydate;
    }

    public void setDeploydate(String deploydate) {
        this.deploydate = deploydate;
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

    public String getDreturnmoney() {
        return dreturnmoney;
    }

    public void setDreturnmoney(String dreturnmoney) {
        this.dreturnmoney = dreturnmoney;
    }

    public String getFbaserate() {
        return fbaserate;
    }

    public void setFbaserate(String fbaserate) {
        this.fbaserate = fbaserate;
    }

    public String getScooperationname() {
        return scooperationname;
    }

    public void setScooperationname(String scooperationname) {
        this.scooperationname = scooperationname;
    }


    /**
     * Returns the raw stored status. No mapping to a display state happens here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDunlockdate() {
        return dunlockdate;
    }

    public void setDunlockdate(String dunlockdate) {
        this.dunlockdate = dunlockdate;
    }

    /**
     * 还款方式，退出方式，保障措施
     */
    public String getSrepaymethod() {
        return srepaymethod;
    }

    public void setSrepaymethod(String srepaymethod) {
        this.srepaymethod = srepaymethod;
    }

    /**
     * sexitmethod has its own storage and accessors, independent of srepaymethod even though one
     * doc comment covers both.
     */
    public String getSexitmethod() {
        return sexitmethod;
    }

    public void setSexitmethod(String sexitmethod) {
        this.sexitmethod = sexitmethod;
    }

    /**
     * sensuremethod is likewise stored and returned on its own, with no link to the other method
     * fields.
     */
    public String getSensuremethod() {
        return sensuremethod;
    }

    public void setSensuremethod(String sensuremethod) {
        this.sensuremethod = sensuremethod;
    }

    public String getFoneMaxInvestAmount() {
        return foneMaxInvestAmount;
    }

    public void setFoneMaxInvestAmount(String foneMaxInvestAmount) {
        this.foneMaxInvestAmount = foneMaxInvestAmount;
    }
}
