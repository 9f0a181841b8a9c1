/*
 * Carries one DebtonResult in result beside BaseResponse's own fields; result stays null until
 * set.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

public class DebtonResponse extends BaseResponse{

	private DebtonResult result;

	public DebtonResult getResult() {
		return result;
	}

	public void setResult(DebtonResult result) {
		this.result = result;
	}
}
