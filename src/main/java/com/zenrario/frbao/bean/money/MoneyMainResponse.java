/*
 * Extends BaseResponse with a result field that carries one MoneyMainReslt.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

public class MoneyMainResponse extends BaseResponse{
	private MoneyMainReslt result;


	public MoneyMainReslt getResult() {
		return result;
	}

	public void setResult(MoneyMainReslt result) {
		this.result = result;
	}
}
