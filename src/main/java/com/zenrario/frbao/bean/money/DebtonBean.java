/*
 * Serializable record for one entry of DebtonResult's list, with every value held as a String and
 * set without checks. Reads are mostly pass-through. getProjecttype falls back to "", and
 * getStransamoney routes the stored amount through MoneyUtil.getFormatData on every call, so the
 * field itself keeps the unformatted text.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.tools.GeneralUtils;

import java.io.Serializable;

public class DebtonBean implements Serializable {
	private String ipackagetype;
	private String projecttype;
	private String sguid;
	private String sinvestrecordno;
	private String sprojectno;
	private String sprojectname;
	private String seffdate;
	private String stranstotal;
	private String stransamoney;
	private String snottransamoney;
	private String sremaintime;
	private String surplusdays;
	public String getSurplusdays() {
		return surplusdays;
	}

	public void setSurplusdays(String surplusdays) {
		this.surplusdays = surplusdays;
	}

	public String getIpackagetype() {
		return ipackagetype;
	}

	public void setIpackagetype(String ipackagetype) {
		this.ipackagetype = ipackagetype;
	}

	public String getProjecttype() {
		// The guard here is GeneralUtils.isNotNull rather than the isNotNullOrZeroLenght test used
		// by the other beans in this package, so whether an empty string passes through depends on
		// that method.
		return GeneralUtils.isNotNull(projecttype) ? projecttype : "";
	}

	public void setProjecttype(String projecttype) {
		this.projecttype = projecttype;
	}

	public String getSguid() {
		return sguid;
	}

	public void setSguid(String sguid) {
		this.sguid = sguid;
	}

	public String getSinvestrecordno() {
		return sinvestrecordno;
	}

	public void setSinvestrecordno(String sinvestrecordno) {
		this.sinvestrecordno = sinvestrecordno;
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

	public String getSeffdate() {
		return seffdate;
	}

	public void setSeffdate(String seffdate) {
		this.seffdate = seffdate;
	}

	public String getStranstotal() {
		return stranstotal;
	}

	public void setStranstotal(String stranstotal) {
		this.stranstotal = stranstotal;
	}

	public String getStransamoney() {
		// No default is applied before formatting, so a null or empty amount reaches
		// MoneyUtil.getFormatData unchanged, and the result then rests on that method.
		return MoneyUtil.getFormatData(stransamoney);
	}

	public void setStransamoney(String stransamoney) {
		this.stransamoney = stransamoney;
	}

	public String getSnottransamoney() {
		return snottransamoney;
	}

	public void setSnottransamoney(String snottransamoney) {
		this.snottransamoney = snottransamoney;
	}

	public String getSremaintime() {
		return sremaintime;
	}

	public void setSremaintime(String sremaintime) {
		this.sremaintime = sremaintime;
	}

}
