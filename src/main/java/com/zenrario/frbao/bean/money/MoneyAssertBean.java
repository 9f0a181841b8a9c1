/*
 * Holds one asset entry of MoneyAssertResult: income, profit, usable, frozen, investing and
 * checking amounts plus a project type, all as text. The accessors are plain except getProfit,
 * which fills in a default, and toString prints every field on one line.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.tools.GeneralUtils;

public class MoneyAssertBean {

    private String fincome;
    private String profit;
    private String usable;
    private String frozen;
    private String investingMoney;
    private String checkingMoney;
    private String projectType;

    public String getFincome() {
        return fincome;
    }

    public void setFincome(String fincome) {
        this.fincome = fincome;
    }

    public String getProfit() {
        // When GeneralUtils.isNullOrZeroLenght flags profit, the getter stores "0" in the field
        // rather than only returning it. So for an unset profit, toString prints profit='null'
        // before the first getProfit call and profit='0' after it.
        if (GeneralUtils.isNullOrZeroLenght(profit)) {
        	profit="0";
        }
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getUsable() {
        return usable;
    }

    public void setUsable(String usable) {
        this.usable = usable;
    }

    public String getFrozen() {
        return frozen;
    }

    public void setFrozen(String frozen) {
        this.frozen = frozen;
    }

    public String getInvestingMoney() {
        return investingMoney;
    }

    public void setInvestingMoney(String investingMoney) {
        this.investingMoney = investingMoney;
    }

    public String getCheckingMoney() {
        return checkingMoney;
    }

    public void setCheckingMoney(String checkingMoney) {
        this.checkingMoney = checkingMoney;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    @Override
    public String toString() {
        // Reads the fields directly, bypassing getProfit, so it shows profit exactly as stored.
        return "MoneyAssertBean{" +
                "fincome='" + fincome + '\'' +
                ", profit='" + profit + '\'' +
                ", usable='" + usable + '\'' +
                ", frozen='" + frozen + '\'' +
                ", investingMoney='" + investingMoney + '\'' +
                ", checkingMoney='" + checkingMoney + '\'' +
                ", projectType='" + projectType + '\'' +
                '}';
    }
}
