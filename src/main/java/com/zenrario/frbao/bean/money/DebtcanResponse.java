package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * Carries one DebtcanResult in result beside BaseResponse's own fields; result stays null until
 * set.
 */
public class DebtcanResponse extends BaseResponse{
	private DebtcanResult result;

	public DebtcanResult getResult() {
		return result;
	}

	public void setResult(DebtcanResult result) {
		this.result = result;
	}
}
