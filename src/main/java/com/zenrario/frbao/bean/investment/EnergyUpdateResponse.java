/*
 * Carries the same EnergyResult type as EnergyResponse, so both responses expose one EnergyDetail
 * through getResult.
 */
package com.zenrario.frbao.bean.investment;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 项目详情更新
 */

public class EnergyUpdateResponse extends BaseResponse {

    private EnergyResult result;

    public EnergyResult getResult() {
        return result;
    }

    public void setResult(EnergyResult result) {
        this.result = result;
    }
}
