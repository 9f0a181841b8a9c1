package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * Carries one ExperienceBean in result beside BaseResponse's own fields; result stays null until
 * set.
 */
public class ExperienceListResponse extends BaseResponse{
    private ExperienceBean result;
	public ExperienceBean getResult() {
		return result;
	}
	public void setResult(ExperienceBean result) {
		this.result = result;
	}
}
