/*
 * Pairs one InvestRecordBean with the HuoLiBaoBean settlement entries that belong to it, and
 * travels as the result of HuoLiBaoRecordResponse.
 */
package com.zenrario.frbao.bean.money;

import java.util.List;

/**
 * 理财------货利宝投资-----------------------投资详情
 */
public class HuoLiBaoInvestDetailResult {

	 private List<HuoLiBaoBean> interestList;//结息列表 
	 public List<HuoLiBaoBean> getInterestList() {
		return interestList;
	}
	public void setInterestList(List<HuoLiBaoBean> interestList) {
		this.interestList = interestList;
	}
	public InvestRecordBean getInvestRecord() {
		return investRecord;
	}
	public void setInvestRecord(InvestRecordBean investRecord) {
		this.investRecord = investRecord;
	}
	 /**
	  * Declared after its accessors, which still read and write this field; it stays null until
	  * setInvestRecord is called.
	  */
	 private InvestRecordBean investRecord;//投资记录
	
	
}
