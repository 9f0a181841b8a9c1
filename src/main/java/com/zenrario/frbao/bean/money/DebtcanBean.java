/*
 * Serializable holder for one record of DebtcanResult's list, keeping every value as a String
 * exactly as set. Most getters return the stored value untouched, but three derive their output on
 * each read. getIoriginalprojecttype swaps a value rejected by GeneralUtils.isNotNullOrZeroLenght
 * for "". getSreceivefamount gives "0.0" for null or empty and otherwise formats through
 * MoneyUtil.getFormatData. getSprojectnameNo joins the name and the number. Because of this, the
 * fields keep the raw text, and passing a getter's output back into the matching setter stores the
 * transformed text instead.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.tools.GeneralUtils;

import java.io.Serializable;

public class DebtcanBean implements Serializable {
	/**
	 * Every field, this one included, is a String and no setter validates its argument, so callers
	 * needing numbers or dates must parse the text themselves and handle null.
	 */
	private String iholddays;
	private String ipackagestatus;
	private String ipackagetype;
	private String projecttype;
	private String sinvestrecordid;
	private String spaydate;
	private String sprojectid;
	private String srepaymethod;
	private String surplusdays;
	private String ssettleterm;
	private String surplussettledays;
	private String sinvestrecordno;
	private String sprojectno;
	private String sprojectname;
	private String seffdate;
	private String splanenddate;
	private String sinvestamount;
	private String ioriginalprojecttype;
	private String snotinterest;
	private String sreceivefamount;
	private String smaxenddate;
	private String slistdays;
	private String snotsettledays;
	private String snotsettleterm;
	/** 债权可以解锁时间*/
	private String dunlockdate;

	public String getIholddays() {
		return iholddays;
	}
	public void setIholddays(String iholddays) {
		this.iholddays = iholddays;
	}
	public String getIpackagestatus() {
		return ipackagestatus;
	}
	public void setIpackagestatus(String ipackagestatus) {
		this.ipackagestatus = ipackagestatus;
	}
	public String getIpackagetype() {
		return ipackagetype;
	}
	public void setIpackagetype(String ipackagetype) {
		this.ipackagetype = ipackagetype;
	}
	public String getIoriginalprojecttype() {
		// When GeneralUtils.isNotNullOrZeroLenght rejects the stored value, "" is returned
		// instead, so callers can compare or display it without a null check; anything else comes
		// back unchanged.
		return GeneralUtils.isNotNullOrZeroLenght(ioriginalprojecttype) ? ioriginalprojecttype : "";
	}
	public void setIoriginalprojecttype(String ioriginalprojecttype) {
		this.ioriginalprojecttype = ioriginalprojecttype;
	}
	public String getProjecttype() {
		return projecttype;
	}
	public String getDunlockdate() {
		return dunlockdate;
	}
	public void setDunlockdate(String dunlockdate) {
		this.dunlockdate = dunlockdate;
	}

	public void setProjecttype(String projecttype) {
		this.projecttype = projecttype;
	}
	public String getSinvestrecordid() {
		return sinvestrecordid;
	}
	public void setSinvestrecordid(String sinvestrecordid) {
		this.sinvestrecordid = sinvestrecordid;
	}
	public String getSpaydate() {
		return spaydate;
	}
	public void setSpaydate(String spaydate) {
		this.spaydate = spaydate;
	}
	public String getSprojectid() {
		return sprojectid;
	}
	public void setSprojectid(String sprojectid) {
		this.sprojectid = sprojectid;
	}
	public String getSrepaymethod() {
		return srepaymethod;
	}
	public void setSrepaymethod(String srepaymethod) {
		this.srepaymethod = srepaymethod;
	}
	public String getSurplusdays() {
		return surplusdays;
	}
	public void setSurplusdays(String surplusdays) {
		this.surplusdays = surplusdays;
	}
	public String getSsettleterm() {
		return ssettleterm;
	}
	public void setSsettleterm(String ssettleterm) {
		this.ssettleterm = ssettleterm;
	}
	public String getSurplussettledays() {
		return surplussettledays;
	}
	public void setSurplussettledays(String surplussettledays) {
		this.surplussettledays = surplussettledays;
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
	public String getSprojectnameNo() {
		// Builds the label by plain concatenation: name "A" and number "12" give "A[12]", and a
		// null field shows up as the text "null" because Java string concatenation renders null
		// that way.
		return sprojectname+"["+sprojectno+"]";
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
	public String getSplanenddate() {
		return splanenddate;
	}
	public void setSplanenddate(String splanenddate) {
		this.splanenddate = splanenddate;
	}
	public String getSinvestamount() {
		return sinvestamount;
	}
	public void setSinvestamount(String sinvestamount) {
		this.sinvestamount = sinvestamount;
	}
	public String getSnotinterest() {
		return snotinterest;
	}
	public void setSnotinterest(String snotinterest) {
		this.snotinterest = snotinterest;
	}
	public String getSreceivefamount() {
		// Null or empty reads back as the literal "0.0" without going through MoneyUtil; any other
		// value is formatted by MoneyUtil.getFormatData on every call, so the stored text stays
		// unformatted.
		return GeneralUtils.isNullOrZeroLenght(sreceivefamount) ? "0.0" : MoneyUtil.getFormatData(sreceivefamount);
	}
	public void setSreceivefamount(String sreceivefamount) {
		this.sreceivefamount = sreceivefamount;
	}
	public String getSmaxenddate() {
		return smaxenddate;
	}
	public void setSmaxenddate(String smaxenddate) {
		this.smaxenddate = smaxenddate;
	}
	public String getSlistdays() {
		return slistdays;
	}
	public void setSlistdays(String slistdays) {
		this.slistdays = slistdays;
	}
	public String getSnotsettleterm() {
		return snotsettleterm;
	}
	public void setSnotsettleterm(String snotsettleterm) {
		this.snotsettleterm = snotsettleterm;
	}
	public String getSnotsettledays() {
		return snotsettledays;
	}
	public void setSnotsettledays(String snotsettledays) {
		this.snotsettledays = snotsettledays;
	}
}
