/*
 * Extends BaseResponse with a result field that carries the HuoLiBao investment detail, a
 * HuoLiBaoInvestDetailResult, through a plain getter and setter.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

public class HuoLiBaoRecordResponse extends BaseResponse {
	private HuoLiBaoInvestDetailResult result;//理财详情信息

	public HuoLiBaoInvestDetailResult getResult() {
		return result;
	}

	public void setResult(HuoLiBaoInvestDetailResult result) {
		this.result = result;
	}
}
