/*
 * Adds an ExpressionData result to the shared response base; it is null until setResult runs.
 */
package com.zenrario.frbao.bean.home;

import com.zenrario.frbao.bean.BaseResponse;

public class ExpressionResponse extends BaseResponse {

	private ExpressionData result;

	public ExpressionData getResult() {
		return result;
	}

	public void setResult(ExpressionData result) {
		this.result = result;
	}

}
