/*
 * Groups the totals for investments in progress with the list of MyInvestBean records. The list
 * has two accessor pairs that read and write one shared field.
 */
package com.zenrario.frbao.bean.money;

import java.io.Serializable;
import java.util.List;

public class MyInvestResult implements Serializable{

    private String investingMoney;//投资中的总金额
    private String profit;//投资中的受益

    private List<MyInvestBean> investRecordList;

    public String getInvestingMoney() {
        return investingMoney;
    }

    public void setInvestingMoney(String investingMoney) {
        this.investingMoney = investingMoney;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public List<MyInvestBean> getInvestRecordList() {
        return investRecordList;
    }

    public void setInvestRecordList(List<MyInvestBean> investRecordList) {
        this.investRecordList = investRecordList;
    }

    /**
     * Alias of getInvestRecordList that returns the same list object, so changes made through
     * either name are seen through the other.
     */
    public List<MyInvestBean> getRecordBeans() {
        return investRecordList;
    }

    /**
     * Writes the same field that setInvestRecordList writes; whichever of the two setters runs
     * last wins.
     */
    public void setRecordBeans(List<MyInvestBean> recordBeans) {
        this.investRecordList = recordBeans;
    }
}
