/*
 * Serializable model of a card the user has already bound, passed between pages in Intents. It
 * repeats BankList's bank fields and adds the card number, application number, binding and card
 * states and the reserved phone. States are kept as strings and compared as text; this class does
 * not interpret them.
 */
package com.zenrario.frbao.bean.pay;

import java.io.Serializable;

/**
 * 用户已绑定的银行卡
 */
public class MyBankList implements Serializable {

    /**
     * 银行卡id
     */
    private String id;

    /**
     * 申请编号
     */
    private String applyno;

    /**
     * 银行卡号
     */
    private String bankaccount;

    /**
     * 银行名称
     */
    private String bankname;

    /**
     * 银行编号
     */
    private String banknum;

    /**
     * 绑定状态：1-已绑定
     */
    private String bindstate;

    /**
     * 卡状态：0-正常
     */
    private String status;

    /**
     * 验证渠道：1-中金 2-连连
     */
    private String cerchannel;

    /**
     * 单笔限额（元）
     */
    private String singlelimit;

    /**
     * 单日限额（元）
     */
    private String singledaylimit;

    /**
     * 银行预留手机号
     */
    private String smobile;

    /**
     * 银行图标地址
     */
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApplyno() {
        return applyno;
    }

    public void setApplyno(String applyno) {
        this.applyno = applyno;
    }

    /**
     * Returns the stored number unchanged; no masking is applied here.
     */
    public String getBankaccount() {
        return bankaccount;
    }

    public void setBankaccount(String bankaccount) {
        this.bankaccount = bankaccount;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBanknum() {
        return banknum;
    }

    public void setBanknum(String banknum) {
        this.banknum = banknum;
    }

    /**
     * Binding state and card status are separate strings; a caller deciding whether a card is
     * usable has to read both.
     */
    public String getBindstate() {
        return bindstate;
    }

    public void setBindstate(String bindstate) {
        this.bindstate = bindstate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCerchannel() {
        return cerchannel;
    }

    public void setCerchannel(String cerchannel) {
        this.cerchannel = cerchannel;
    }

    public String getSinglelimit() {
        return singlelimit;
    }

    public void setSinglelimit(String singlelimit) {
        this.singlelimit = singlelimit;
    }

    public String getSingledaylimit() {
        return singledaylimit;
    }

    public void setSingledaylimit(String singledaylimit) {
        this.singledaylimit = singledaylimit;
    }

    /**
     * Returned unchanged, with no masking or format check.
     */
    public String getSmobile() {
        return smobile;
    }

    public void setSmobile(String smobile) {
        this.smobile = smobile;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
