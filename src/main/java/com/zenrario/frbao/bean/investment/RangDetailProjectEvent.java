/*
 * Event carrying the detail of one transferable debt project, all as display strings; the
 * constructor fills every field through the setters in one call, so a sender builds it complete
 * and posts it. There is no parsing or arithmetic here: rates, amounts and dates are kept exactly
 * as given.
 */
package com.zenrario.frbao.bean.investment;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 债权项目详情事件
 */
public class RangDetailProjectEvent extends BaseResponse {
    private String percent;//原年化利率
    private String startDate;
    private String endDate;
    private String returnDate;//到期日
    private String time;
    private String type;//转让方式
    private String debtMoney;//转让价格
    private String totalMoney;//转让本金
    private String status;//状态
    private String lastMoney;//剩余金额
    private String startMoney;//起投金额
    private String pMoney;//递增金额

    /**
     * All twelve arguments are String and positional, so swapping two compiles silently; keep the
     * order percent, start date, end date, return date, time, type, debt money, total money,
     * status, last money, start money, pMoney.
     */
    public RangDetailProjectEvent(String percent, String startDate, String endDate,
                                  String returnDate, String time, String type, String debtMoney,
                                  String totalMoney, String status, String lastMoney,
                                  String startMoney, String pMoney) {
        // Only this class's own fields receive values; errorInfo in BaseResponse stays null.
        super();
        setPercent(percent);
        setStartDate(startDate);
        setEndDate(endDate);
        setReturnDate(returnDate);
        setTime(time);
        setType(type);
        setDebtMoney(debtMoney);
        setTotalMoney(totalMoney);
        // Because setStatus is overridden below, this stores into this class's own status field,
        // not the one in BaseResponse.
        setStatus(status);
        setLastMoney(lastMoney);
        setStartMoney(startMoney);
        setpMoney(pMoney);
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDebtMoney() {
        return debtMoney;
    }

    public void setDebtMoney(String debtMoney) {
        this.debtMoney = debtMoney;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * Overrides the reply status: code reading getStatus from this event, even through a
     * BaseResponse reference, gets the project's status rather than a reply code.
     */
    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastMoney() {
        return lastMoney;
    }

    public void setLastMoney(String lastMoney) {
        this.lastMoney = lastMoney;
    }

    public String getStartMoney() {
        return startMoney;
    }

    public void setStartMoney(String startMoney) {
        this.startMoney = startMoney;
    }

    public String getpMoney() {
        return pMoney;
    }

    public void setpMoney(String pMoney) {
        this.pMoney = pMoney;
    }
}
