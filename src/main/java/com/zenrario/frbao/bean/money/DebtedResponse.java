/*
 * Carries one DebtedResult in result beside BaseResponse's own fields; result stays null until
 * set.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

public class DebtedResponse extends BaseResponse{
	private DebtedResult result;

	public DebtedResult getResult() {
		return result;
	}

	public void setResult(DebtedResult result) {
		this.result = result;
	}
}
