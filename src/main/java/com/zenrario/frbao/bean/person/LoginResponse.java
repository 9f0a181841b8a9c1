/*
 * A failed login may carry no result, so getResult can return null; check status from BaseResponse
 * before using it.
 */
package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 登录接口返回，result为登录用户数据
 */
public class LoginResponse extends BaseResponse {

    private LoginResult result;

    public LoginResult getResult() {
        return result;
    }

    public void setResult(LoginResult result) {
        this.result = result;
    }
}
