/*
 * Display model of one coupon usable on the invest-now page; all six values are strings, and the
 * class holds no rule linking full, total, percent and money, so any calculation of the usable
 * amount happens where the object is filled.
 */
package com.zenrario.frbao.bean.investment.immediate;

/**
 * 立即投资页可用的优惠券（由 YueCoupon 换算而来）
 */
public class Bond {
    private String id;//优惠券uid
    private String full;//满多少可全额抵用
    private String total;//券面金额
    private String percent;//抵用比例
    private String date;//有效期
    private String money;//本次可抵用金额

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFull() {
        return full;
    }

    public void setFull(String full) {
        this.full = full;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Holds an amount already worked out for the current purchase; nothing here recomputes it when
     * other fields change.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
