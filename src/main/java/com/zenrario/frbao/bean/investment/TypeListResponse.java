/*
 * Extends BaseResponse with a single TypeListResult, which getResult returns as null until
 * setResult is called.
 */
package com.zenrario.frbao.bean.investment;

import com.zenrario.frbao.bean.BaseResponse;

public class TypeListResponse extends BaseResponse {

    private TypeListResult result;

    public TypeListResult getResult() {
        return result;
    }

    public void setResult(TypeListResult result) {
        this.result = result;
    }
}
