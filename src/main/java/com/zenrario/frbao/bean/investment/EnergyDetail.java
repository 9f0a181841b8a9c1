/*
 * Holds one record of String fields in a mutable bean, reached through EnergyResult, which
 * EnergyResponse and EnergyUpdateResponse both carry. Each field starts as null, and its setter
 * stores whatever it is given, null or empty included, with no parsing or checks. Many names
 * overlap InvestmentProjects and RangDebtList, but the classes share no base type, so a field
 * added here appears in neither of the others.
 */
package com.zenrario.frbao.bean.investment;

public class EnergyDetail {

    private String sguid;
    private String sprojectno;
    private String sprojectname;
    /**
     * Like every field here, fyearincomerate is kept as text exactly as received, so "8.0" and
     * "8.00" are different Strings under equals; compare such values only after parsing, for
     * example with new BigDecimal, whose compareTo treats the two as equal.
     */
    private String fyearincomerate;
    private String fincreaserate;
    private String fbaserate;
    private String fpregrossamount;
    private String fmininvestamount;
    private String ffactraiseamount;
    private String fsurplusamount;
    /**
     * imonthcount is a String; Integer.parseInt on it throws NumberFormatException for null, for
     * "" and for text with a decimal point such as "3.0", so a caller doing arithmetic must handle
     * those cases.
     */
    private String imonthcount;
    /**
     * status is a String, so checks against it must use equals rather than ==, which compares
     * references and can fail for equal text built at run time.
     */
    private String status;
    private String noviceProject;
    private String iprojecttype;
    private String fprogress;
    /**
     * countdown, deploydate and the d-prefixed fields hold text with no format enforced here; any
     * parsing of them, and its failure on null or on an unexpected pattern, happens in whatever
     * code reads them.
     */
    private String countdown;
    private String deploydate;
    private String dbeginvest;
    private String darrivedate;
    private String dreturnmoney;
    private String iraisecount;
    private String fmaxinvestamount;
    private String scooperationname;

    /**
     * Accessors are not grouped in field order: the pairs for fmaxinvestamount and iraisecount
     * come first, so search by name rather than by position when editing.
     */
    public String getFmaxinvestamount() {
        return fmaxinvestamount;
    }

    public void setFmaxinvestamount(String fmaxinvestamount) {
        this.fmaxinvestamount = fmaxinvestamount;
    }

    public String getIraisecount() {
        return iraisecount;
    }

    public void setIraisecount(String iraisecount) {
        this.iraisecount = iraisecount;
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

    public String getFbaserate() {
        return fbaserate;
    }

    public void setFbaserate(String fbaserate) {
        this.fbaserate = fbaserate;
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

    public String getFsurplusamount() {
        return fsurplusamount;
    }

    public void setFsurplusamount(String fsurplusamount) {
        this.fsurplusamount = fsurplusamount;
    }

    public String getImonthcount() {
        return imonthcount;
    }

    public void setImonthcount(String imonthcount) {
        this.imonthcount = imonthcount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNoviceProject() {
        return noviceProject;
    }

    public void setNoviceProject(String noviceProject) {
        this.noviceProject = noviceProject;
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

    public String getScooperationname() {
        return scooperationname;
    }

    public void setScooperationname(String scooperationname) {
        this.scooperationname = scooperationname;
    }
}
