/*
 * Adds an AdvertisementData result to the shared response base; it stays null until setResult
 * runs.
 */
package com.zenrario.frbao.bean.home;

import com.zenrario.frbao.bean.BaseResponse;

public class AdvertisementResponse extends BaseResponse {

	private AdvertisementData result;

	public AdvertisementData getResult() {
		return result;
	}

	public void setResult(AdvertisementData result) {
		this.result = result;
	}

}
