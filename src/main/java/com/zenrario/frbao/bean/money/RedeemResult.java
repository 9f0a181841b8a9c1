/*
 * Holds the outcome of a redemption as Strings: record id, redeemed amount, redeemable amount,
 * apply date and arrival date. The sum and the working-day offset described in the block comment
 * are not computed in this class; the values are only stored as set.
 */
package com.zenrario.frbao.bean.money;

import java.io.Serializable;

public class RedeemResult implements Serializable {

    private String sguid;
    private String fredeemamount;
    private String redeemAbleAmount;
    private String dredeemapplydate;
    /**
     * Arrival date as text; no code in this class applies the working-day rule described below it.
     */
    private String dpendingdate;
    /*
        ----赎回初始化返回参数------
        可赎回金额 可赎回金额＝可用本金+可用利息+可用加息
        赎回时间  点击确认赎回该笔投资记录的时间,并检查相关上述是否满足条件
        赎回到账时间  赎回时间+3个工作日('7天计息不算工作日',7天计息项目另外处理,相隔天数+3,转为工作日算出)
     */

    public String getSguid() { return sguid; }

    public void setSguid(String sguid) { this.sguid = sguid; }

    public String getFredeemamount() {
        return fredeemamount;
    }

    public void setFredeemamount(String fredeemamount) {
        this.fredeemamount = fredeemamount;
    }

    public String getRedeemAbleAmount() {
        return redeemAbleAmount;
    }

    public void setRedeemAbleAmount(String redeemAbleAmount) {
        this.redeemAbleAmount = redeemAbleAmount;
    }

    public String getDredeemapplydate() {
        return dredeemapplydate;
    }

    public void setDredeemapplydate(String dredeemapplydate) {
        this.dredeemapplydate = dredeemapplydate;
    }

    public String getDpendingdate() {
        return dpendingdate;
    }

    public void setDpendingdate(String dpendingdate) {
        this.dpendingdate = dpendingdate;
    }

    /**
     * Wraps each field in single quotes in declaration order, so an unset field prints as 'null'.
     * For example: RedeemResult{sguid='g1', fredeemamount='100', redeemAbleAmount='null',
     * dredeemapplydate='d1', dpendingdate='d2'}.
     */
    @Override
    public String toString() {
        return "RedeemResult{" +
                "sguid='" + sguid + '\'' +
                ", fredeemamount='" + fredeemamount + '\'' +
                ", redeemAbleAmount='" + redeemAbleAmount + '\'' +
                ", dredeemapplydate='" + dredeemapplydate + '\'' +
                ", dpendingdate='" + dpendingdate + '\'' +
                '}';
    }
}
