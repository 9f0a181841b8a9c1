/*
 * Holds one record from ExperienceBean's list, with each value a String stored as set. Apart from
 * getTyjStatus, whose handling is documented on it, every getter returns the raw field, so null
 * and untrimmed text reach callers unchanged. Unlike the debt beans in this package, it does not
 * implement Serializable.
 */
package com.zenrario.frbao.bean.money;

/**
 * Purpose: experience gold recording details.
 */
public class ExperienceGoldInfoBean{
	private String ssettleid;
	private String dgivedate;
	private String deffectivedate;
	private String dexpirydate;
	private String sinvestrecordid;
	private String sprojectid;
	/**
	 * Amounts and rates such as this one are raw Strings; any arithmetic needs parsing by the
	 * caller.
	 */
	private String finvestamount;
	private String irecordstatus;
	private String frepayrate;
	private String dplanenddate;
	private String dfactsettledate;
	private String finterest;
	private String bispay;
	private String fegamount;
	private String deffdate;
	private String sgivereasonname;
	/**
	 * Kept exactly as set, surrounding whitespace and null included; the normalising happens only
	 * in its getter, on each read.
	 */
	private String tyjStatus;

	/**
	 * trim removes surrounding whitespace so status compares reliably; a null status is returned
	 * as "", which matches no status.
	 */
	public String getTyjStatus() {
		return tyjStatus == null ? "" : tyjStatus.trim();
	}

	public void setTyjStatus(String tyjStatus) {
		this.tyjStatus = tyjStatus;
	}

	/**
	 * Declared after the status accessors rather than with the other fields; this placement has no
	 * effect on behaviour.
	 */
	private String sguid;
	public String getSguid() {
		return sguid;
	}
	public void setSguid(String sguid) {
		this.sguid = sguid;
	}

	public String getFegamount() {
		return fegamount;
	}
	public void setFegamount(String fegamount) {
		this.fegamount = fegamount;
	}
	/**
	 * These accessor names keep the field's lowercase first letter after get/set, so JavaBeans
	 * introspection yields the property name sgivereasonname, the same as the field.
	 */
	public String getsgivereasonname() {
		return sgivereasonname;
	}
	public void setsgivereasonname(String sgivereasonname) {
		this.sgivereasonname = sgivereasonname;
	}
	public String getDgivedate() {
		return dgivedate;
	}
	public void setDgivedate(String dgivedate) {
		this.dgivedate = dgivedate;
	}
	public String getDeffectivedate() {
		return deffectivedate;
	}
	public void setDeffectivedate(String deffectivedate) {
		this.deffectivedate = deffectivedate;
	}
	public String getDexpirydate() {
		return dexpirydate;
	}
	public void setDexpirydate(String dexpirydate) {
		this.dexpirydate = dexpirydate;
	}
	public String getSinvestrecordid() {
		return sinvestrecordid;
	}
	public void setSinvestrecordid(String sinvestrecordid) {
		this.sinvestrecordid = sinvestrecordid;
	}
	public String getSprojectid() {
		return sprojectid;
	}
	public void setSprojectid(String sprojectid) {
		this.sprojectid = sprojectid;
	}
	public String getFinvestamount() {
		return finvestamount;
	}
	public void setFinvestamount(String finvestamount) {
		this.finvestamount = finvestamount;
	}
	public String getIrecordstatus() {
		return irecordstatus;
	}
	public void setIrecordstatus(String irecordstatus) {
		this.irecordstatus = irecordstatus;
	}
	public String getFrepayrate() {
		return frepayrate;
	}
	public void setFrepayrate(String frepayrate) {
		this.frepayrate = frepayrate;
	}
	public String getDplanenddate() {
		return dplanenddate;
	}
	public void setDplanenddate(String dplanenddate) {
		this.dplanenddate = dplanenddate;
	}
	public String getDfactsettledate() {
		return dfactsettledate;
	}
	public void setDfactsettledate(String dfactsettledate) {
		this.dfactsettledate = dfactsettledate;
	}
	public String getSsettleid() {
		return ssettleid;
	}
	public void setSsettleid(String ssettleid) {
		this.ssettleid = ssettleid;
	}
	public String getFinterest() {
		return finterest;
	}
	public void setFinterest(String finterest) {
		this.finterest = finterest;
	}
	public String getBispay() {
		return bispay;
	}
	public void setBispay(String bispay) {
		this.bispay = bispay;
	}
	public String getDeffdate() {
		return deffdate;
	}
	public void setDeffdate(String deffdate) {
		this.deffdate = deffdate;
	}
}
