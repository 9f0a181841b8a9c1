/*
 * Serializable wrapper pairing the DebtcanBean list with a count string; the list goes in through
 * setRecordBeans and comes out through getDebtBeans, names that differ from the field's.
 */
package com.zenrario.frbao.bean.money;

import java.io.Serializable;
import java.util.List;

public class DebtcanResult implements Serializable{
	private List<DebtcanBean> debtcanlist;
	private String debtcancount;
	
	public List<DebtcanBean> getDebtBeans() {
		return debtcanlist;
	}
	public void setRecordBeans(List<DebtcanBean> debtcanBeanList) {
		this.debtcanlist = debtcanBeanList;
	}
	public String getDebtcancount() {
		return debtcancount;
	}
	public void setDebtcancount(String mdebtcancount) {
		this.debtcancount = mdebtcancount;
	}
}
