/*
 * String-only holder for one entry of ExtendData's extendquickstarts list: title, icon path, link,
 * color, order, type, event and remark, each stored and returned unchanged.
 */
package com.zenrario.frbao.bean.home;

public class ExtendQuick {
	/**
	 * No format check is made on color, so any string, including null, is kept.
	 */
	private String color;
	/**
	 * Like ientertype, this is kept as a String despite the i prefix, so compare it with equals
	 * rather than ==.
	 */
	private String iappevent;
	private String ientertype;
	/**
	 * The order number is held as text, so sorting on it compares strings: "10" comes before "9"
	 * unless the value is parsed first.
	 */
	private String iordernum;
	private String sentertitle;
	private String sguid;
	private String siconpath;
	private String slinkurl;
	private String sremark;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSguid() {
		return sguid;
	}

	public void setSguid(String sguid) {
		this.sguid = sguid;
	}

	public String getSentertitle() {
		return sentertitle;
	}

	public void setSentertitle(String sentertitle) {
		this.sentertitle = sentertitle;
	}

	public String getIentertype() {
		return ientertype;
	}

	public void setIentertype(String ientertype) {
		this.ientertype = ientertype;
	}

	public String getSiconpath() {
		return siconpath;
	}

	public void setSiconpath(String siconpath) {
		this.siconpath = siconpath;
	}

	public String getIappevent() {
		return iappevent;
	}

	public void setIappevent(String iappevent) {
		this.iappevent = iappevent;
	}

	public String getIordernum() {
		return iordernum;
	}

	public void setIordernum(String iordernum) {
		this.iordernum = iordernum;
	}

	public String getSremark() {
		return sremark;
	}

	public void setSremark(String sremark) {
		this.sremark = sremark;
	}

	public String getSlinkurl() {
		return slinkurl;
	}

	public void setSlinkurl(String slinkurl) {
		this.slinkurl = slinkurl;
	}

}
