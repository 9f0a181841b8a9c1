/*
 * Serializable wrapper holding a count string and the DebtonBean list; the list goes in via
 * setRecordBeans and out via getDebtBeans, names that do not match the field.
 */
package com.zenrario.frbao.bean.money;

import java.io.Serializable;
import java.util.List;

public class DebtonResult implements Serializable{
	private String debtcancount;
	private List<DebtonBean> debtonlist;
	public String getDebtcancount() {
		return debtcancount;
	}
	public void setDebtcancount(String mdebtcancount) {
		this.debtcancount = mdebtcancount;
	}
	public List<DebtonBean> getDebtBeans() {
		return debtonlist;
	}
	public void setRecordBeans(List<DebtonBean> debtonBeanList) {
		this.debtonlist = debtonBeanList;
	}
}
