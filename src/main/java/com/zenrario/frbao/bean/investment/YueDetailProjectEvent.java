/*
 * Builds a flattened view of one loan project's detail on top of BaseResponse, in one step,
 * through one of two constructors that pass every argument to its setter. The shorter constructor
 * leaves mName, iprojecttype and iborrowtype null, while the longer one sets all fields. Every
 * parameter is a String, so the long positional lists still compile when two arguments are
 * swapped, and only the caller's argument order decides which field gets which value.
 */
package com.zenrario.frbao.bean.investment;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 散标项目详情事件
 */


public class YueDetailProjectEvent extends BaseResponse {
    /**
     * Fields have no defaults. Any field the chosen constructor skips stays null until its setter
     * runs.
     */
    private String percent;
    private String startDate;
    private String endDate;
    private String time;
    private String cutDown;
    private String mName; //项目名称
    private String status;//状态
    private String lastMoney;//剩余金额
    private String returnDate;//到期日
    private String pMoney;
    private String oncePercent;
    private String newPerson;
    private String iprojecttype;//项目类型
    private String iborrowtype;
    private String flsinvestamount;

    /**
     * Parameter order differs from field order: returnDate comes fourth, after endDate and before
     * time. For example, new YueDetailProjectEvent("0.5", "s", "e", "r", "t", ...) stores "r" in
     * returnDate and "t" in time.
     */
    public YueDetailProjectEvent(String percent, String startDate, String endDate,
                                 String returnDate, String time, String cutDown, String status,
                                 String lastMoney, String pMoney,
                                 String
                                         oncePercent, String newPerson, String flsinvestamount) {
        // super() runs before any setter, so the BaseResponse part is fully built before setStatus
        // below is called.
        super();
        setPercent(percent);
        setStartDate(startDate);
        setEndDate(endDate);
        setReturnDate(returnDate);
        setTime(time);
        setCutDown(cutDown);
        // setStatus here is this class's override, so the value goes into this class's status
        // field, which the overriding getStatus reads back.
        setStatus(status);
        setLastMoney(lastMoney);
        // pMoney and oncePercent go in as given, with no check against lastMoney or any other
        // amount.
        setpMoney(pMoney);
        setOncePercent(oncePercent);
        setNewPerson(newPerson);

        setFlsinvestamount(flsinvestamount);

    }

    /**
     * Takes iprojecttype and mName first, then follows the first constructor's order, with
     * iborrowtype placed just before the final flsinvestamount.
     */
    public YueDetailProjectEvent(String iprojecttype, String mName, String percent, String startDate, String endDate,
                                 String returnDate, String time, String cutDown, String status,
                                 String lastMoney, String pMoney,
                                 String
                                         oncePercent, String newPerson, String iborrowtype, String flsinvestamount) {
        super();
        setIprojecttype(iprojecttype);
        setmName(mName);
        setPercent(percent);
        setStartDate(startDate);
        setEndDate(endDate);
        setReturnDate(returnDate);
        setTime(time);
        setCutDown(cutDown);
        setStatus(status);
        setLastMoney(lastMoney);
        setpMoney(pMoney);
        setOncePercent(oncePercent);
        setNewPerson(newPerson);
        setIborrowtype(iborrowtype);
        setFlsinvestamount(flsinvestamount);
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getFlsinvestamount() {
        return flsinvestamount;
    }

    public void setFlsinvestamount(String flsinvestamount) {
        this.flsinvestamount = flsinvestamount;
    }

    public String getIprojecttype() {
        return iprojecttype;
    }

    public void setIprojecttype(String iprojecttype) {
        this.iprojecttype = iprojecttype;
    }

    public String getIborrowtype() {
        return iborrowtype;
    }

    public void setIborrowtype(String iborrowtype) {
        this.iborrowtype = iborrowtype;
    }


    public String getNewPerson() {
        return newPerson;
    }

    public void setNewPerson(String newPerson) {
        this.newPerson = newPerson;
    }

    public String getOncePercent() {
        return oncePercent;
    }

    public void setOncePercent(String oncePercent) {
        this.oncePercent = oncePercent;
    }

    public String getpMoney() {
        return pMoney;
    }

    public void setpMoney(String pMoney) {
        this.pMoney = pMoney;
    }

    public String getLastMoney() {
        return lastMoney;
    }

    public void setLastMoney(String lastMoney) {
        this.lastMoney = lastMoney;
    }


    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    /**
     * Overrides BaseResponse, so a getStatus call made through a BaseResponse reference returns
     * this class's status field.
     */
    @Override
    public String getStatus() {
        return status;
    }

    /**
     * Paired with the getter override, so both constructors and outside callers write the same
     * field that getStatus reads.
     */
    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    public String getCutDown() {
        return cutDown;
    }

    public void setCutDown(String cutDown) {
        this.cutDown = cutDown;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
