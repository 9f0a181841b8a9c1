/*
 * Holds one entry of the list that InvestmentResult carries, as a mutable bean of String fields
 * that start as null and are set without checks or conversion. Its fields overlap EnergyDetail's,
 * yet it has onlyMobile, ipackagetype, iborrowtype and servertime, which EnergyDetail lacks, and
 * it lacks that class's fbaserate, fsurplusamount and several others, so the two are not
 * interchangeable.
 */
package com.zenrario.frbao.bean.investment;

public class InvestmentProjects {

    private String sguid;
    private String sprojectno;
    private String sprojectname;
    /**
     * fyearincomerate and the other f-prefixed values are text, so sorting entries by them with
     * String comparison misorders numbers: "12.5" sorts before "9.0"; parse each value, guarding
     * against null and empty, before ordering.
     */
    private String fyearincomerate;
    private String fincreaserate;
    private String fpregrossamount;
    private String fmininvestamount;
    private String ffactraiseamount;
    private String imonthcount;
    /**
     * status is compared as text, so use equals rather than ==, and expect null when the field was
     * never set.
     */
    private String status;
    /**
     * noviceProject and onlyMobile are Strings rather than booleans, so a null, an empty value and
     * any unexpected text all reach callers unchanged; Boolean.parseBoolean would map each of
     * those to false.
     */
    private String noviceProject;
    private String onlyMobile;
    private String iprojecttype;
    private String fprogress;
    private String countdown;
    private String deploydate;
    private String ipackagetype;
    private String iborrowtype;
    /**
     * servertime is a String with no format enforced; whoever reads it must parse it and handle
     * null.
     */
    private String servertime;

    /**
     * The accessors for servertime and iborrowtype sit ahead of the rest, out of field order.
     */
    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    public String getIborrowtype() {
        return iborrowtype;
    }

    public void setIborrowtype(String iborrowtype) {
        this.iborrowtype = iborrowtype;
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

    public String getDeploydate() {
        return deploydate;
    }

    public void setDeploydate(String deploydate) {
        this.deploydate = deploydate;
    }

    public String getIpackagetype() {
        return ipackagetype;
    }

    public void setIpackagetype(String ipackagetype) {
        this.ipackagetype = ipackagetype;
    }
}
