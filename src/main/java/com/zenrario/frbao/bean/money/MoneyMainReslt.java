/*
 * Carries the result of MoneyMainResponse. It holds the MoneyMainAssert summary, investing, debt
 * and coupon counts, a user image, and a tip name and URL for the wealth list. Only the tip name
 * getter adds behaviour; everything else passes through unchanged.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.tools.GeneralUtils;

import java.io.Serializable;

public class MoneyMainReslt implements Serializable{

	private MoneyMainAssert wealth;
	private String InvestingCount;
	private String debtCount;
	private String couponCount;
	private String userImg;
	
	private String wealthTipName;   //理财列表提示名称
	private String wealthTipUrl;    //理财列表提示url
	 
	public String getWealthTipName() {
		// Returns "" instead of the stored value when GeneralUtils.isNotNullOrZeroLenght rejects
		// it. Unlike MoneyAssertBean.getProfit, the field itself is left unchanged, so later reads
		// still see the original value.
		return GeneralUtils.isNotNullOrZeroLenght(wealthTipName)?wealthTipName:"";
	}

	public void setWealthTipName(String wealthTipName) {
		this.wealthTipName = wealthTipName;
	}

	public String getWealthTipUrl() {
		return wealthTipUrl;
	}

	public void setWealthTipUrl(String wealthTipUrl) {
		this.wealthTipUrl = wealthTipUrl;
	}

	public MoneyMainAssert getWealth() {
		return wealth;
	}
	
	public void setWealth(MoneyMainAssert wealth) {
		this.wealth = wealth;
	}
	public String getInvestingCount() {
		return InvestingCount;
	}

	public void setInvestingCount(String investingCount) {
		// The field name starts with a capital I, so the setter can assign it without this.
		InvestingCount = investingCount;
	}

	public String getDebtCount() {
		return debtCount;
	}

	public void setDebtCount(String debtCount) {
		this.debtCount = debtCount;
	}

	public String getCouponCount() {
		return couponCount;
	}

	public void setCouponCount(String couponCount) {
		this.couponCount = couponCount;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}
}
