/*
 * Serializable record for one entry of DebtedResult's list, storing every value as an unvalidated
 * String. Three getters alter what they return on each read while leaving the field raw:
 * getProjecttype substitutes "" for a value failing GeneralUtils.isNotNullOrZeroLenght, and
 * getStransamoney and getSpoundage substitute "0". Unlike DebtcanBean, the amount getters here
 * apply no MoneyUtil formatting, so apart from that default callers receive the text as stored.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.tools.GeneralUtils;

import java.io.Serializable;

public class DebtedBean implements Serializable {
	/**
	 * Fields start null and no setter checks its argument, so any getter without a default can
	 * return null.
	 */
	private String dlastbuydate;
	private String projecttype;
	private String ipackagetype;
	private String sguid;
	private String sinvestrecordno;
	private String sprojectno;
	private String sprojectname;
	private String seffdate;
	private String stranstotal;
	private String stransamoney;
	private String stransmoney;
	private String stransfertype;
	private String sdebtrelease;
	private String spoundage;
	public String getDlastbuydate() {
		return dlastbuydate;
	}
	public void setDlastbuydate(String dlastbuydate) {
		this.dlastbuydate = dlastbuydate;
	}
	public String getProjecttype() {
		// The "" default spares callers a null check; it differs from the "0" default of the
		// amount getters, so a missing type and a missing amount read back differently.
		return GeneralUtils.isNotNullOrZeroLenght(projecttype) ? projecttype :"";
	}
	public void setProjecttype(String projecttype) {
		this.projecttype = projecttype;
	}
	public String getIpackagetype() {
		return ipackagetype;
	}
	public void setIpackagetype(String ipackagetype) {
		this.ipackagetype = ipackagetype;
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
		// Null or an exact empty string becomes "0"; blanks
		// pass through unchanged.
		return (stransamoney == null || stransamoney.equals("") ? "0" : stransamoney);
	}
	public void setStransamoney(String stransamoney) {
		this.stransamoney = stransamoney;
	}
	public String getStransmoney() {
		return stransmoney;
	}
	public void setStransmoney(String stransmoney) {
		this.stransmoney = stransmoney;
	}
	public String getStransfertype() {
		return stransfertype;
	}
	public void setStransfertype(String stransfertype) {
		this.stransfertype = stransfertype;
	}
	public String getSdebtrelease() {
		return sdebtrelease;
	}
	public void setSdebtrelease(String sdebtrelease) {
		this.sdebtrelease = sdebtrelease;
	}
	public String getSpoundage() {
		// Like the transfer amount getter, null or "" maps to "0".
		return (spoundage == null || spoundage.equals("") ? "0" : spoundage);
	}
	public void setSpoundage(String spoundage) {
		this.spoundage = spoundage;
	}
}
