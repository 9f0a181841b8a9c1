/*
 * Serializable holder for the user's bank card list together with account values used around
 * withdrawal: name, id number, verification flag, fee limits and rate, free-withdrawal count,
 * usable balance, tips, verification channel and trade-password flag. All values are stored and
 * returned as plain text with no checks. The flag fields therefore compare as strings, "1" rather
 * than 1, and the fee and balance fields need parsing before any arithmetic.
 */
package com.zenrario.frbao.bean.pay;

import java.io.Serializable;
import java.util.List;

/**
 * 用户银行卡列表
 */

public class MyBankListResult implements Serializable {
    private String sname;
    private String sidno;
    /**
     * Compare flag values as text; any value other than the listed codes, or null when never set,
     * matches none of them.
     */
    private String bisauthenticate;//是否实名认证,1:是,0:未
    private String outFeeMin;//提现费最小值
    private String outFeeMax;//提现费最大值
    /**
     * Min, max and rate are independent strings; nothing here keeps min at or below max, or clamps
     * a fee computed from the rate.
     */
    private String outFeeScale;//提现费率
    private String noFeeTotal;//无手续费提现次数
    private String usableAmount;//可用余额
    private String outTips;
    private String cerchannel;//cerchannel:1:中金验证,2:连连 3ctas
    private String hasTradePW;//0，没有设置交易密码，1，已经设置交易密码
    /**
     * Null until setCardlist is called; the getter returns that same list object.
     */
    private List<MyBankList> cardlist;

    public String getCerchannel() {
        return cerchannel;
    }

    public void setCerchannel(String cerchannel) {
        this.cerchannel = cerchannel;
    }

    public String getOutTips() {
        return outTips;
    }

    public void setOutTips(String outTips) {
        this.outTips = outTips;
    }

    public String getUsableAmount() {
        return usableAmount;
    }

    public void setUsableAmount(String usableAmount) {
        this.usableAmount = usableAmount;
    }

    public String getNoFeeTotal() {
        return noFeeTotal;
    }

    public void setNoFeeTotal(String noFeeTotal) {
        this.noFeeTotal = noFeeTotal;
    }

    public String getOutFeeMin() {
        return outFeeMin;
    }

    public void setOutFeeMin(String outFeeMin) {
        this.outFeeMin = outFeeMin;
    }

    public String getOutFeeMax() {
        return outFeeMax;
    }

    public void setOutFeeMax(String outFeeMax) {
        this.outFeeMax = outFeeMax;
    }

    public String getOutFeeScale() {
        return outFeeScale;
    }

    public void setOutFeeScale(String outFeeScale) {
        this.outFeeScale = outFeeScale;
    }

    public String getBisauthenticate() {
        return bisauthenticate;
    }

    public void setBisauthenticate(String bisauthenticate) {
        this.bisauthenticate = bisauthenticate;
    }

    public String getHasTradePW() {
        return hasTradePW;
    }

    public void setHasTradePW(String hasTradePW) {
        this.hasTradePW = hasTradePW;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSidno() {
        return sidno;
    }

    public void setSidno(String sidno) {
        this.sidno = sidno;
    }

    public List<MyBankList> getCardlist() {
        return cardlist;
    }

    public void setCardlist(List<MyBankList> cardlist) {
        this.cardlist = cardlist;
    }
}
