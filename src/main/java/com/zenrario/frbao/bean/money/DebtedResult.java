/*
 * Serializable wrapper holding the DebtedBean list and a count string kept in a field named
 * debtcancount; the list goes in via setRecordBeans and out via getDebtBeans.
 */
package com.zenrario.frbao.bean.money;

import java.io.Serializable;
import java.util.List;

public class DebtedResult implements Serializable{
	private List<DebtedBean> debtedlist;
	private String debtcancount;
	
	public List<DebtedBean> getDebtBeans() {
		return debtedlist;
	}
	public void setRecordBeans(List<DebtedBean> DebtedBean) {
		this.debtedlist = DebtedBean;
	}
	public String getDebtcancount() {
		return debtcancount;
	}
	public void setDebtcancount(String mdebtcancount) {
		this.debtcancount = mdebtcancount;
	}
}
