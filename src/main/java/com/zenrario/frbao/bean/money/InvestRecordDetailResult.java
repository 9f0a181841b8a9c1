/*
 * Pairs one InvestRecordBean with its list of InterestBean settlement entries and travels as the
 * result of InvestRecordDetailResponse. It has the same shape as HuoLiBaoInvestDetailResult, but
 * its list entries are InterestBean.
 */
package com.zenrario.frbao.bean.money;

import java.util.List;

/**
 * 理财记录详情
 */
public class InvestRecordDetailResult {

	 private List<InterestBean> interestList;//结息列表 
	 public List<InterestBean> getInterestList() {
		return interestList;
	}
	public void setInterestList(List<InterestBean> interestList) {
		this.interestList = interestList;
	}
	public InvestRecordBean getInvestRecord() {
		return investRecord;
	}
	public void setInvestRecord(InvestRecordBean investRecord) {
		this.investRecord = investRecord;
	}
	 private InvestRecordBean investRecord;//投资记录
	
	
}
