/*
 * Holds one investment record, shared by InvestRecordDetailResult and HuoLiBaoInvestDetailResult.
 * It covers status, several amounts, project name and number, dates, package type and status, hold
 * days, minimum amount, and redeemable and transfer amounts. Every field is a String, so amounts
 * and dates come unparsed and stay null until set. Accessors are interleaved with field
 * declarations; field order does not matter in Java, so a field declared after its getter is still
 * the one that getter reads. Every accessor except getProjectstatus just reads or writes one
 * field.
 */
package com.zenrario.frbao.bean.money;

public class InvestRecordBean {
	private String sguid;
	private String istatus;//--投资状态
	/**
	 * forigininvest, fbackinvest, famount and fnotamount are independent fields: no method here
	 * keeps them consistent with one another, so any sum or difference across them must be checked
	 * by the caller.
	 */
	private String forigininvest;//----原始投资
	private String fbackinvest;//--已回款
	private String famount;//----投资金额
	private String fnotamount;//未完成
	private String sprojectname;//---投资名称
	private String sprojectno;//---投资编号
	/**
	 * These fields, down to wasteamount, hold codes and dates as text; nothing in this class
	 * validates or converts them.
	 */
	private String  iprojecttype;
	private String  irepaymethod;
	private String  dfactpaydate;
	private String  dreturnmoney;
	private String  deffdate;
	private String  projectstatus;
	private String ffcexchangeamount;
	private String wasteamount;

	public String getIpackagestatus() {
		return ipackagestatus;
	}

	public void setIpackagestatus(String ipackagestatus) {
		this.ipackagestatus = ipackagestatus;
	}

	private String ipackagestatus;
	private String sinvestrecordno;//投资记录号


	public String getDunlockdate() {
		return dunlockdate;
	}

	public void setDunlockdate(String dunlockdate) {
		this.dunlockdate = dunlockdate;
	}

	private String dunlockdate;//-----解除日期
	private String ioriginalprojecttype;

	public String getIpackagetype() {
		return ipackagetype;
	}

	public void setIpackagetype(String ipackagetype) {
		this.ipackagetype = ipackagetype;
	}

	public String getIholddays() {
		return iholddays;
	}

	public void setIholddays(String iholddays) {
		this.iholddays = iholddays;
	}

	private String ipackagetype;//产品类型
	private String  iholddays;
	private String  fmininvestamount;

	public String getFmininvestamount() {
		return fmininvestamount;
	}

	public void setFmininvestamount(String fmininvestamount) {
		this.fmininvestamount = fmininvestamount;
	}

	public String getIdaycount() {
		return idaycount;
	}

	public void setIdaycount(String idaycount) {
		this.idaycount = idaycount;
	}

	private String  idaycount;

	public String getIoriginalprojecttype() {

		return ioriginalprojecttype;
	}

	public void setIoriginalprojecttype(String ioriginalprojecttype) {
		this.ioriginalprojecttype = ioriginalprojecttype;
	}
	public String getRedeemAbleAmount() {
		return redeemAbleAmount;
	}
	public String getSinvestrecordno() {
		return sinvestrecordno;
	}

	public void setSinvestrecordno(String sinvestrecordno) {
		this.sinvestrecordno = sinvestrecordno;
	}

	public void setRedeemAbleAmount(String redeemAbleAmount) {
		this.redeemAbleAmount = redeemAbleAmount;
	}

	/**
	 * Backs getRedeemAbleAmount and setRedeemAbleAmount, whose capital letters match this field's
	 * camel case, unlike the lower-case names of most other fields.
	 */
	private String redeemAbleAmount;

	public String getFtransmoney() {
		return ftransmoney;
	}

	public void setFtransmoney(String ftransmoney) {
		this.ftransmoney = ftransmoney;
	}

	/**
	 * Nothing in this class derives it from the other amounts, so it holds only what a caller
	 * sets.
	 */
	private String ftransmoney;

	public String getSguid() {
		return sguid;
	}

	public void setSguid(String sguid) {
		this.sguid = sguid;
	}

	public String getSprojectname() {
		return sprojectname;
	}

	public void setSprojectname(String sprojectname) {
		this.sprojectname = sprojectname;
	}

	public String getSprojectno() {
		return sprojectno;
	}

	public void setSprojectno(String sprojectno) {
		this.sprojectno = sprojectno;
	}

	public String getSmemberid() {
		return smemberid;
	}

	public void setSmemberid(String smemberid) {
		this.smemberid = smemberid;
	}

	public String getSinvestprojectid() {
		return sinvestprojectid;
	}

	public void setSinvestprojectid(String sinvestprojectid) {
		this.sinvestprojectid = sinvestprojectid;
	}

	public String getFinvestamount() {
		return finvestamount;
	}

	public void setFinvestamount(String finvestamount) {
		this.finvestamount = finvestamount;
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

	public String getDapplyinvesttime() {
		return dapplyinvesttime;
	}

	public void setDapplyinvesttime(String dapplyinvesttime) {
		this.dapplyinvesttime = dapplyinvesttime;
	}

	/**
	 * smemberid through dapplyinvesttime are reached only through the accessors declared above
	 * them; each stays null until its setter runs.
	 */
	private String smemberid;
	private String sinvestprojectid;
	private String finvestamount;
	private String frepayrate;
	private String dplanenddate;
	private String dapplyinvesttime;

	public String getIstatus() {
		return istatus;
	}

	public void setIstatus(String istatus) {
		this.istatus = istatus;
	}

	public String getForigininvest() {
		return forigininvest;
	}

	public void setForigininvest(String forigininvest) {
		this.forigininvest = forigininvest;
	}

	public String getFbackinvest() {
		return fbackinvest;
	}

	public void setFbackinvest(String fbackinvest) {
		this.fbackinvest = fbackinvest;
	}

	public String getFamount() {
		return famount;
	}

	public void setFamount(String famount) {
		this.famount = famount;
	}

	public String getFnotamount() {
		return fnotamount;
	}

	public void setFnotamount(String fnotamount) {
		this.fnotamount = fnotamount;
	}

	public String getIprojecttype() {
		return iprojecttype;
	}

	public void setIprojecttype(String iprojecttype) {
		this.iprojecttype = iprojecttype;
	}

	public String getIrepaymethod() {
		return irepaymethod;
	}

	public void setIrepaymethod(String irepaymethod) {
		this.irepaymethod = irepaymethod;
	}

	public String getDfactpaydate() {
		return dfactpaydate;
	}

	public void setDfactpaydate(String dfactpaydate) {
		this.dfactpaydate = dfactpaydate;
	}

	public String getDreturnmoney() {
		return dreturnmoney;
	}

	public void setDreturnmoney(String dreturnmoney) {
		this.dreturnmoney = dreturnmoney;
	}

	public String getDeffdate() {
		return deffdate;
	}

	public void setDeffdate(String deffdate) {
		this.deffdate = deffdate;
	}

	public String getFfcexchangeamount() {
		return ffcexchangeamount;
	}

	public void setFfcexchangeamount(String ffcexchangeamount) {
		this.ffcexchangeamount = ffcexchangeamount;
	}

	public String getWasteamount() {
		return wasteamount;
	}
        /**
         * Concatenating with an empty string always yields a non-null String: a null projectstatus
         * comes back as the text "null", and "3" comes back as "3", so callers testing this getter
         * for null never see null.
         */
        public String getProjectstatus() {
		return ""+projectstatus;
	}
	
	/**
	 * Stores the value as given, null included; only the getter applies the string conversion.
	 */
	public void setProjectstatus(String projectstatus) {
		this.projectstatus = projectstatus;
	}
	public void setWasteamount(String wasteamount) {
		this.wasteamount = wasteamount;
	}
}
