/*
 * One bank the user may bind a card with. It extends BaseResponse so a chosen item can be posted
 * on the bus straight to the bind-card page, and implements Serializable so the same object can
 * travel as an Intent extra. BaseResponse itself is not Serializable, so its status and errorInfo
 * are not written with the object and come back null after deserialization. Limits and codes are
 * strings and are not parsed or checked here.
 */
package com.zenrario.frbao.bean.pay;

import com.zenrario.frbao.bean.BaseResponse;
import java.io.Serializable;

/**
 * 可绑定的银行：选中后作为事件发给绑卡页面，也随Intent传递
 */
public class BankList extends BaseResponse implements Serializable {

    /**
     * 银行id
     */
    private String bankid;

    /**
     * 银行名称
     */
    private String bankname;

    /**
     * 银行编号（绑卡、充值接口使用）
     */
    private String banknum;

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
     * 银行图标地址
     */
    private String url;

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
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

    public String getCerchannel() {
        return cerchannel;
    }

    public void setCerchannel(String cerchannel) {
        this.cerchannel = cerchannel;
    }

    /**
     * Returned as the server sent it; a caller turning it into a number must handle null or
     * non-numeric text.
     */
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
