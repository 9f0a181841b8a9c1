/*
 * Serializable holder for one project row in IndexResult's projects list. Every value is a String,
 * including rates, amounts, counts, status and yes/no markers. Numbers must be parsed before use,
 * and markers compared with equals.
 */
package com.zenrario.frbao.bean.home;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing a
 * field changes it, and instances serialized earlier then fail to deserialize with
 * InvalidClassException.
 */
public class IndexProjects implements Serializable {
    /**
     * Identifier string; nothing here checks that it is unique or non-null.
     */
    private String sguid;
    private String sprojectno; //项目编号
    private String sprojectname; //项目名称
    /**
     * Progress is kept as text, so parse it before comparing: as strings, "100" sorts below "20".
     */
    private String fprogress; //进度
    /**
     * Rate strings are not parsed here; Double.parseDouble throws NullPointerException on a null
     * value and NumberFormatException on an empty one.
     */
    private String fyearincomerate; //预期收益率
    private String fincreaserate; //加息
    /**
     * Amount strings keep whatever form they were set in, so "1000" and "1000.00" are unequal
     * under equals.
     */
    private String fpregrossamount; //预期收益
    private String fmininvestamount; //起投金额
    private String ffactraiseamount; //融资金额
    /**
     * The period count is stored as text, so guard Integer.parseInt, which throws on empty or
     * non-digit input.
     */
    private String imonthcount;  //回款期数
    private String istatus; //项目状态
    private String countdown;   //倒计时
    /**
     * This marker and the next are strings, not booleans, so test them with equals rather than ==.
     */
    private String noviceProject;//是否是新人标
    private String onlyMobile;//是否是手机专享标
    private String iprojecttype;//项目类型
    private String iborrowtype;//借款类型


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

    public String getIstatus() {
        return istatus;
    }

    public void setIstatus(String istatus) {
        this.istatus = istatus;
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
}
