/*
 * Holds one interest-settlement entry of the HuoLiBao investment, one element of
 * HuoLiBaoInvestDetailResult's interestList. Each entry has an amount, the start and end of the
 * settlement period, the settlement date, the invested principal, breinvest and type. Every field
 * is a String with a plain getter and setter, so dates and amounts arrive unparsed and any
 * conversion is left to the caller. No field has a default, so each stays null until its setter
 * runs.
 */
package com.zenrario.frbao.bean.money;

public class HuoLiBaoBean {
	private String sguid;
	private String famount;
	private String dsettlestartdate;//开始结息日期
	private String dsettleenddate;//结束结息日期
	private String dsettledate;//结息日
	private String fcurrentinvest;//投资本金
	private String breinvest;
	private String type;
	public String getSguid() {
		return sguid;
	}
	public void setSguid(String sguid) {
		this.sguid = sguid;
	}
	public String getDsettlestartdate() {
		return dsettlestartdate;
	}
	public void setDsettlestartdate(String dsettlestartdate) {
		this.dsettlestartdate = dsettlestartdate;
	}
	public String getDsettleenddate() {
		return dsettleenddate;
	}
	public void setDsettleenddate(String dsettleenddate) {
		this.dsettleenddate = dsettleenddate;
	}
	public String getDsettledate() {
		return dsettledate;
	}
	public void setDsettledate(String dsettledate) {
		this.dsettledate = dsettledate;
	}
	public String getFamount() {
		return famount;
	}
	public void setFamount(String famount) {
		this.famount = famount;
	}
	public String getFcurrentinvest() {
		return fcurrentinvest;
	}
	public void setFcurrentinvest(String fcurrentinvest) {
		this.fcurrentinvest = fcurrentinvest;
	}
	public String getBreinvest() {
		return breinvest;
	}
	public void setBreinvest(String breinvest) {
		this.breinvest = breinvest;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
