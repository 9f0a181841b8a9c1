/*
 * Adds an IndexResult payload to the shared response base; it is null until setResult runs.
 */
package com.zenrario.frbao.bean.home;

import com.zenrario.frbao.bean.BaseResponse;

public class IndexResponse extends BaseResponse {

    private IndexResult result;

    public IndexResult getResult() {
        return result;
    }

    public void setResult(IndexResult result) {
        this.result = result;
    }

}
