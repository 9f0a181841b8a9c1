/*
 * Holds the wealth summary of MoneyMainReslt: income, profit, total, usable, frozen, investing and
 * checking amounts, and experienceGoldInfo, all as text. It implements Serializable, so it can be
 * serialized along with the MoneyMainReslt that holds it. Unlike MoneyAssertBean, getProfit here
 * returns the field as it is, with no default.
 */
package com.zenrario.frbao.bean.money;

import java.io.Serializable;

public class MoneyMainAssert implements Serializable{
    private String fincome;
    private String profit;
    /**
     * Stored as given; nothing here computes it from usable, frozen, investingMoney or
     * checkingMoney, so keeping it consistent is up to whoever sets it.
     */
    private String total;
    private String usable;
    private String frozen;
    private String investingMoney;
    private String checkingMoney;
    
    /**
     * A free-form String; this class has no projectType, unlike MoneyAssertBean, but adds this
     * field and total.
     */
    private String experienceGoldInfo;

    public String getFincome() {
        return fincome;
    }

    public void setFincome(String fincome) {
        this.fincome = fincome;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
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
    

    public String getExperienceGoldInfo() {
		return experienceGoldInfo;
	}

	public void setExperienceGoldInfo(String experienceGoldInfo) {
		this.experienceGoldInfo = experienceGoldInfo;
	}

	@Override
    public String toString() {
        // Prints every field, experienceGoldInfo included, straight from the fields.
        return "MoneyMainAssert{" +
                "fincome='" + fincome + '\'' +
                ", profit='" + profit + '\'' +
                ", total='" + total + '\'' +
                ", usable='" + usable + '\'' +
                ", frozen='" + frozen + '\'' +
                ", investingMoney='" + investingMoney + '\'' +
                ", checkingMoney='" + checkingMoney + '\'' +
                ", experienceGoldInfo='" + experienceGoldInfo + '\'' +
                '}';
    }
}
