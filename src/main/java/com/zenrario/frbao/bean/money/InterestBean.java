/*
 * Holds one entry of the settlement list in InvestRecordDetailResult: pay date, period count,
 * amount, dpayistatus and itype. All of them are unparsed Strings with plain getters and setters,
 * so nothing here checks formats, and each field stays null until set.
 */
package com.zenrario.frbao.bean.money;

// paydate 结息日 itermcount 当期期数 famount 实际的日息
public class InterestBean {

	private String paydate;
	private String itermcount;
	private String famount;
	private String dpayistatus;
	private String itype;

	public String getPaydate() {
		return paydate;
	}

	public void setPaydate(String paydate) {
		this.paydate = paydate;
	}

	public String getItermcount() {
		return itermcount;
	}

	public void setItermcount(String itermcount) {
		this.itermcount = itermcount;
	}

	public String getFamount() {
		return famount;
	}

	public void setFamount(String famount) {
		this.famount = famount;
	}

	public String getDpayistatus() {
		return dpayistatus;
	}

	public void setDpayistatus(String dpayistatus) {
		this.dpayistatus = dpayistatus;
	}

	public String getItype() {
		return itype;
	}

	public void setItype(String itype) {
		this.itype = itype;
	}

}
