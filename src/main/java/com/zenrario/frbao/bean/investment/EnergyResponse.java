/*
 * Pairs BaseResponse with an EnergyResult; EnergyUpdateResponse carries the same type, so both
 * share one EnergyDetail shape.
 */
package com.zenrario.frbao.bean.investment;

import com.zenrario.frbao.bean.BaseResponse;

public class EnergyResponse extends BaseResponse {

    private EnergyResult result;

    public EnergyResult getResult() {
        return result;
    }

    public void setResult(EnergyResult result) {
        this.result = result;
    }
}
