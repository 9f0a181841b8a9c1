/*
 * Extends BaseResponse with a result field that carries one InvestRecordDetailResult through a
 * plain getter and setter.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

public class InvestRecordDetailResponse extends BaseResponse {
	private InvestRecordDetailResult result;//理财详情信息

	public InvestRecordDetailResult getResult() {
		return result;
	}

	public void setResult(InvestRecordDetailResult result) {
		this.result = result;
	}
}
