/*
 * Holds one summary: four income values kept as unparsed Strings, plus a list of
 * ExperienceGoldInfoBean records, and serves as the result of ExperienceListResponse. Every
 * accessor is plain pass-through, so null stays null, and the list stored and returned is the same
 * reference the caller supplied, not a copy.
 */
package com.zenrario.frbao.bean.money;

import java.util.List;

public class ExperienceBean {
	private String yesterdayIncome;
	private String tyjIncomeRecoveryDays;
	private String settledIncome;
	private String totalIncome;
	private List<ExperienceGoldInfoBean> experienceGoldInfo;

	public String getYesterdayIncome() {
		return yesterdayIncome;
	}

	public void setYesterdayIncome(String yesterdayIncome) {
		this.yesterdayIncome = yesterdayIncome;
	}

	public String getTyjIncomeRecoveryDays() {
		return tyjIncomeRecoveryDays;
	}

	public void setTyjIncomeRecoveryDays(String tyjIncomeRecoveryDays) {
		this.tyjIncomeRecoveryDays = tyjIncomeRecoveryDays;
	}

	public String getSettledIncome() {
		return settledIncome;
	}
	public void setSettledIncome(String settledIncome) {
		this.settledIncome = settledIncome;
	}
	public String getTotalIncome() {
		return totalIncome;
	}
	public void setTotalIncome(String totalIncome) {
		this.totalIncome = totalIncome;
	}
	public List<ExperienceGoldInfoBean> getExperienceGoldInfo() {
		return experienceGoldInfo;
	}
	public void setExperienceGoldInfo(
			List<ExperienceGoldInfoBean> experienceGoldInfo) {
		this.experienceGoldInfo = experienceGoldInfo;
	}
}
