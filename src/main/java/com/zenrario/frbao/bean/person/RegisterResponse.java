/*
 * Typed register reply; result stays null if the server omits it, and status and errorInfo are
 * inherited.
 */
package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 注册提交返回
 */
public class RegisterResponse extends BaseResponse {

    private RegisterResult result;

    public RegisterResult getResult() {
        return result;
    }

    public void setResult(RegisterResult result) {
        this.result = result;
    }
}
