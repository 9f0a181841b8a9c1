/*
 * Adds an ExtendData result to the shared response base; it is null until setResult runs.
 */
package com.zenrario.frbao.bean.home;

import com.zenrario.frbao.bean.BaseResponse;

public class ExtendResponse extends BaseResponse {
    private ExtendData result;

    public ExtendData getResult() {
        return result;
    }

    public void setResult(ExtendData result) {
        this.result = result;
    }
}
