/*
 * One row of the expected-return list; name, date and money are plain strings filled by setters
 * and shown as given, with no formatting or summing here.
 */
package com.zenrario.frbao.bean.investment.immediate;

/**
 * 预计收益列表的一期：名称、回款日期、金额
 */
public class Estimate {
    private String name;
    private String date;
    private String money;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
