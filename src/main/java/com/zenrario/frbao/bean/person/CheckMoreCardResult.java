/*
 * Must stay Serializable because it is carried as an Intent extra. isOneCard is a string flag, not
 * a boolean, so receivers compare text; id, bankName and bankaccount describe the card and are
 * null until set.
 */
package com.zenrario.frbao.bean.person;

import java.io.Serializable;

/**
 * 是否多张银行卡的检查结果，随Intent传给找回交易密码的页面
 */
public class CheckMoreCardResult implements Serializable {

    /**
     * 是否只有一张卡
     */
    private String isOneCard;

    /**
     * 银行卡id
     */
    private String id;

    /**
     * 银行名称
     */
    private String bankName;

    /**
     * 银行卡号
     */
    private String bankaccount;

    public String getIsOneCard() {
        return isOneCard;
    }

    public void setIsOneCard(String isOneCard) {
        this.isOneCard = isOneCard;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankaccount() {
        return bankaccount;
    }

    public void setBankaccount(String bankaccount) {
        this.bankaccount = bankaccount;
    }
}
