/*
 * Holds the project detail carried inside ExperienceDetailResponse.ResultBean, keeping each value
 * as a String. All accessors pass values through except getFyearincomerate, which rescales on
 * every read and leaves the stored text unchanged.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.tools.GeneralUtils;

/**
 * Purpose: experience details.
 */
public class ExperienceDetailBean{
	private String ffactraiseamount;
	private String dbeginvest;
	private String darrivedate;
	private String dreturnmoney;
	private String repaymethod;
	private String riskLevek;
	private String status;
	private String fyearincomerate;
	private String iinvestcycle;
	private String sprojectname;
	private String sprojectno;
	private String sguid;
	private String fee;
	private String sarrivedate;

	public String getSguid() {
		return sguid;
	}

	public void setSguid(String sguid) {
		this.sguid = sguid;
	}

	public String getSprojectno() {
		return sprojectno;
	}

	public void setSprojectno(String sprojectno) {
		this.sprojectno = sprojectno;
	}

	public String getSprojectname() {
		return sprojectname;
	}

	public void setSprojectname(String sprojectname) {
		this.sprojectname = sprojectname;
	}

	public String getIinvestcycle() {
		return iinvestcycle;
	}

	public void setIinvestcycle(String iinvestcycle) {
		this.iinvestcycle = iinvestcycle;
	}
	/**
	 * Returns the stored rate multiplied by 100 when it is non-empty and numeric: "0.5" parses to
	 * 0.5 and comes back as "50.0". The field itself never changes, so writing the returned text
	 * back through setFyearincomerate would scale it again on the next read.
	 */
	public String getFyearincomerate() {
		String ret;
		if (GeneralUtils.isNotNullOrZeroLenght(fyearincomerate)) {
			try {
				// Concatenating with "" yields Double.toString output, so whole results such as
				// 50.0 keep their ".0" and some inputs show binary rounding digits; text that is
				// not a number throws NumberFormatException and is returned as stored.
				ret = "" + Double.parseDouble(fyearincomerate) * 100.0;
			} catch (NumberFormatException e) {
				ret = fyearincomerate;
			}
		} else {
			// A value rejected by GeneralUtils.isNotNullOrZeroLenght skips parsing entirely and is
			// returned exactly as stored.
			ret = fyearincomerate;
		}
		return ret;
	}
	public void setFyearincomerate(String fyearincomerate) {
		this.fyearincomerate = fyearincomerate;
	}
	public String getFfactraiseamount() {
		return ffactraiseamount;
	}
	public void setFfactraiseamount(String ffactraiseamount) {
		this.ffactraiseamount = ffactraiseamount;
	}
	public String getDbeginvest() {
		return dbeginvest;
	}
	public void setDbeginvest(String dbeginvest) {
		this.dbeginvest = dbeginvest;
	}
	public String getDarrivedate() {
		return darrivedate;
	}
	public void setDarrivedate(String darrivedate) {
		this.darrivedate = darrivedate;
	}
	public String getDreturnmoney() {
		return dreturnmoney;
	}
	public void setDreturnmoney(String dreturnmoney) {
		this.dreturnmoney = dreturnmoney;
	}
	public String getRepaymethod() {
		return repaymethod;
	}
	public void setRepaymethod(String repaymethod) {
		this.repaymethod = repaymethod;
	}
	public String getRiskLevek() {
		return riskLevek;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setRiskLevek(String riskLevek) {
		this.riskLevek = riskLevek;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getSarrivedate() {
		return sarrivedate;
	}

	public void setSarrivedate(String sarrivedate) {
		this.sarrivedate = sarrivedate;
	}

}
