/*
 * Adds an UpdateApkData result, which holds the version, to the shared response base.
 */
package com.zenrario.frbao.bean.home;

import com.zenrario.frbao.bean.BaseResponse;

public class UpdateApkResponse extends BaseResponse {
    private UpdateApkData result;

    public UpdateApkData getResult() {
        return result;
    }

    public void setResult(UpdateApkData result) {
        this.result = result;
    }
}
