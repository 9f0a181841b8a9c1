/*
 * Describes the project recommended after registration: id, number and name, rates, amounts, term,
 * status, flags, progress, countdown and publish time. Every value arrives and stays as a string,
 * and the class neither checks nor converts anything. It is nested in RegisterResult, which
 * serializes it along with itself. toString prints every field for logging.
 */
package com.zenrario.frbao.bean.person;

import java.io.Serializable;

/**
 * RegisterResult is Serializable and holds this type, so this class must be Serializable as well,
 * or serializing a result with a project throws NotSerializableException.
 */
public class RegisterProject implements Serializable{
    /**
     * 项目Guid
     */
    private String sguid;
    /**
     * 项目编号
     */
    private String sprojectno;
    /**
     * 年化利率
     */
    private String fyearincomerate;
    /**
     * 加息利率
     */
    private String fincreaserate;
    /**
     * 发布金额
     */
    private String fpregrossamount;
    /**
     * 起投金额
     */
    private String fmininvestamount;
    /**
     * 显示的已募集金额
     */
    private String ffactraiseamount;
    /**
     * 投资期限 个月数
     */
    private String imonthcount;

    /**
     * 项目的状态 （1-已预约 2-预约中 3-融资中 4-融资结束 5-已修改 6-已撤销）
     */
    private String status;

    /**
     * 是否新手标 Y-新手标 N-不是
     */
    private String noviceProject;

    /**
     * 是否为手机专享 Y-是 N-不是
     */
    private String onlyMobile;


    /**
     * 项目Name
     */
    private String sprojectname;

    /**
     * 项目类型 1-每月付息到期还本 2-到期还本付息
     */
    private String iprojecttype;

    /**
     * 项目融资进度 比如5%...
     */
    private String fprogress;


    /**
     * 倒计时剩余时间
     */
    private String countdown;

    /**
     * 发布时间
     */
    private String deploydate;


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

    /**
     * Both rates are kept as text; any displayed sum or comparison needs parsing first, and a null
     * value cannot be parsed.
     */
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

    /**
     * The term is a count of months held as a string, so a value like 12 must be parsed before
     * date arithmetic.
     */
    public String getImonthcount() {
        return imonthcount;
    }

    public void setImonthcount(String imonthcount) {
        this.imonthcount = imonthcount;
    }

    /**
     * The documented codes run from 1 to 6, covering reserved, reserving, raising, raising ended,
     * modified and revoked; callers must handle any other value themselves.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * This flag uses Y/N, unlike the 1/0 codes in other beans, so shared helpers need to know
     * which encoding applies.
     */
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

    /**
     * Progress is text such as 5%, so numeric use needs the format checked before parsing.
     */
    public String getFprogress() {
        return fprogress;
    }

    public void setFprogress(String fprogress) {
        this.fprogress = fprogress;
    }

    /**
     * The countdown is returned as received; this class neither decrements it nor recomputes it.
     */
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

    /**
     * Fields are printed in a fixed order, and a null field appears quoted, e.g. sguid='null'
     * rather than empty.
     */
    @Override
    public String toString() {
        return "RegisterProject{" +
                "sguid='" + sguid + '\'' +
                ", sprojectno='" + sprojectno + '\'' +
                ", sprojectname='" + sprojectname + '\'' +
                ", fyearincomerate='" + fyearincomerate + '\'' +
                ", fincreaserate='" + fincreaserate + '\'' +
                ", fpregrossamount='" + fpregrossamount + '\'' +
                ", fmininvestamount='" + fmininvestamount + '\'' +
                ", ffactraiseamount='" + ffactraiseamount + '\'' +
                ", imonthcount='" + imonthcount + '\'' +
                ", status='" + status + '\'' +
                ", noviceProject='" + noviceProject + '\'' +
                ", onlyMobile='" + onlyMobile + '\'' +
                ", iprojecttype='" + iprojecttype + '\'' +
                ", fprogress='" + fprogress + '\'' +
                ", countdown='" + countdown + '\'' +
                ", deploydate='" + deploydate + '\'' +
                '}';
    }
}
