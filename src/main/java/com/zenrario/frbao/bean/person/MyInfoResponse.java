/*
 * Wraps the personal-center result in the shared base response; the result stays null until set.
 */
package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 个人中心返回结果
 */
public class MyInfoResponse extends BaseResponse {
    private MyInfoResult result;

    public MyInfoResult getResult() {
        return result;
    }

    public void setResult(MyInfoResult result) {
        this.result = result;
    }
}
