/*
 * Holds one member's investment record as plain String fields: project identity, amounts, rate,
 * repayment method, dates, status, and package type and state. Almost every accessor passes its
 * field through unchanged. Four getters derive their result instead: the original project type
 * falls back to an empty string, the unlock date goes through MoneyUtil.formatDateString, the
 * project status is concatenated with an empty string, and a name-and-number label is built. No
 * setter validates or converts, so any numeric or date parsing is left to whoever reads the
 * values.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.tools.GeneralUtils;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding or
 * removing a field makes instances serialized before the change unreadable.
 */
public class MyInvestBean implements Serializable {

    /**
     * Record identifier; it is only read and written through getSguid and setSguid and plays no
     * part in any derived getter.
     */
    private String sguid;

    /**
     * 项目编号
     */
    private String sprojectno;

    /**
     * 项目名称
     */
    private String sprojectname;
    /**
     * 投资用户
     */
    private String smemberid;

    /**
     * 账户可用债权编号
     */
    private String sinvestprojectid;

    /**
     * 认购金额
     */
    private String finvestamount;

    /**
     * 利率
     */
    private String frepayrate;

    /**
     * 还款方式: 0按月付息 到期还本, 1等额本息'
     */
    private String irepaymethod;

    /**
     * 计划结束日
     */
    private String dplanenddate;
    /**
     * 申请投资日期
     */
    private String dapplyinvesttime;
    /**
     * 状态：待投（未通过温金所风控）   代投（待实时投标）    持有中    收款中    回款中    已完结    待开票(待开始计息)    购买中
     */
    private String istatus;

    /**
     * 原本金
     */
    private String forigininvest;
    /**
     * 已收回本金(包括可用、可用提现中、可用锁定中、冻结)
     */
    private String fbackinvest;

    /**
     * 申请的总投资
     */
    private String famount;
    /**
     * 未申请投资的部分
     */
    private String fnotamount;
    /**
     * 类型：1财天下，0普通  2转让(原为企业标，废弃)  3美元(原为个人体验标，废弃)  4转让
     *  外围投资   0散标投资   1优选计划  2免费赠送项目类型  投资详情  原始产品类型  1: 预约优选   2:有投投资    3:预约散标 ;
     */
    private String iprojecttype;

    /**
     * 包类型 0无包,1金包,2银包,3铜包
     */
    private String ipackagetype;

    /**
     * Returns the package state exactly as stored, null if it was never set; the field itself is
     * declared further down, which Java allows.
     */
    public String getIpackagestatus() {
        return ipackagestatus;
    }

    public void setIpackagestatus(String ipackagestatus) {
        this.ipackagestatus = ipackagestatus;
    }

    /**
     * 包是否已用(投即时散标后,计算istatus时会增加一个状态,锁定状态) 'A . 已设置   B. 即时散标已申请  C. 即时散标已满标  D. 可用  E. 释放部分  F. 释放全部',
     */
    private String ipackagestatus;

    /**
     * Returns the stored value when GeneralUtils.isNotNullOrZeroLenght accepts it and the literal
     * empty string otherwise. The fallback happens only on read, so the field can still hold the
     * value the helper rejected.
     */
    public String getIoriginalprojecttype() {
        return GeneralUtils.isNotNullOrZeroLenght(ioriginalprojecttype) ?ioriginalprojecttype:"";
    }

    /**
     * Stores the value as given; the empty-string fallback is applied only by the getter.
     */
    public void setIoriginalprojecttype(String ioriginalprojecttype) {
        this.ioriginalprojecttype = ioriginalprojecttype;
    }

    /**
     * Raw original project type, read only through the fallback getter above.
     */
    private String ioriginalprojecttype;

    /**
     * 计息天数
     */
    private String iholddays;

    public String getIholddays() {
        return iholddays;
    }

    public void setIholddays(String iholddays) {
        this.iholddays = iholddays;
    }

    /**
     * Passes the stored text through MoneyUtil.formatDateString on every read, so what comes back
     * is that helper's result rather than the text given to the setter.
     */
    public String getDunlockdate() {
        return MoneyUtil.formatDateString(dunlockdate);
    }

    /**
     * Stores unformatted text; formatting happens only in the getter, so a value that is already
     * formatted before it is set goes through the helper a second time.
     */
    public void setDunlockdate(String dunlockdate) {
        this.dunlockdate = dunlockdate;
    }

    /**
     * 解锁日期
     */
    private String dunlockdate;


    /**
     * 兑付、还款 进度
     */
    private String fprogress;

    public String getFprogress() {
        return fprogress;
    }

    public void setFprogress(String fprogress) {
        this.fprogress = fprogress;
    }

    /**
     * 标的实际投资日期
     */
    private String deffdate;
    /**
     * 标的类型  0平台标 1真实标
     */
    private String iborrowtype;

    public String getIborrowtype() {
        return iborrowtype;
    }

    public String getDeffdate() {
        return deffdate;
    }

    public void setDeffdate(String deffdate) {
        this.deffdate = deffdate;
    }

    public void setIborrowtype(String iborrowtype) {
        this.iborrowtype = iborrowtype;
    }

    public String getSguid() { return sguid; }

    public void setSguid(String sguid) { this.sguid = sguid; }

    /**
     * Concatenating with an empty string turns an unset field into the four-character text "null"
     * instead of returning null. For example, an unset status reads back as "null", while "C"
     * reads back as "C".
     */
    public String getProjectstatus() {
        return projectstatus+"";
    }

    public void setProjectstatus(String projectstatus) {
        this.projectstatus = projectstatus;
    }

    /**
     * 项目状态 ：   C   I  P G
     */
    private String projectstatus;

    public String getSprojectname() {
        return sprojectname;
    }

    /**
     * Builds a display label of the name followed by the project number in square brackets. For
     * example, name Alpha and number A1 give Alpha[A1]; a null part is rendered as the text null,
     * as in null[A1].
     */
    public String getSprojectnameNo(){
        return sprojectname+"["+sprojectno+"]";
    }

    public void setSprojectname(String sprojectname) {
        this.sprojectname = sprojectname;
    }

    public String getSprojectno() {
        return sprojectno;
    }

    public void setSprojectno(String sprojectno) {
        this.sprojectno = sprojectno;
    }


    public String getSmemberid() {
        return smemberid;
    }

    public void setSmemberid(String smemberid) {
        this.smemberid = smemberid;
    }

    public String getSinvestprojectid() {
        return sinvestprojectid;
    }

    public void setSinvestprojectid(String sinvestprojectid) {
        this.sinvestprojectid = sinvestprojectid;
    }

    /**
     * Amount kept as text with no parsing or rounding, so its format is whatever the setter
     * received.
     */
    public String getFinvestamount() {
        return finvestamount;
    }

    public void setFinvestamount(String finvestamount) {
        this.finvestamount = finvestamount;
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

    /**
     * Returns the status text unchanged; none of the states listed on the field are checked or
     * mapped here.
     */
    public String getIstatus() {
        return istatus;
    }

    public void setIstatus(String istatus) {
        this.istatus = istatus;
    }

    public String getForigininvest() {
        return forigininvest;
    }

    public void setForigininvest(String forigininvest) {
        this.forigininvest = forigininvest;
    }

    public String getFbackinvest() {
        return fbackinvest;
    }

    public void setFbackinvest(String fbackinvest) {
        this.fbackinvest = fbackinvest;
    }

    public String getFamount() {
        return famount;
    }

    public void setFamount(String famount) {
        this.famount = famount;
    }

    public String getFnotamount() {
        return fnotamount;
    }

    public void setFnotamount(String fnotamount) {
        this.fnotamount = fnotamount;
    }

    public String getIprojecttype() {
        return iprojecttype;
    }

    public void setIprojecttype(String iprojecttype) {
        this.iprojecttype = iprojecttype;
    }

    /**
     * Returns the stored code unchanged; values outside the two documented on the field pass
     * through as they are.
     */
    public String getIrepaymethod() {
        return irepaymethod;
    }

    public void setIrepaymethod(String irepaymethod) {
        this.irepaymethod = irepaymethod;
    }

    public String getIpackagetype() {
        return ipackagetype;
    }

    public void setIpackagetype(String ipackagetype) {
        this.ipackagetype = ipackagetype;
    }
}
