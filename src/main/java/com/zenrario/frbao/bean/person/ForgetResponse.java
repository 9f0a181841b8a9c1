/*
 * result is null when the reply has no result object; status and errorInfo come from BaseResponse.
 */
package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 忘记密码2-校验短信验证码返回
 */
public class ForgetResponse extends BaseResponse {

    private ForgetResult result;

    public ForgetResult getResult() {
        return result;
    }

    public void setResult(ForgetResult result) {
        this.result = result;
    }
}
