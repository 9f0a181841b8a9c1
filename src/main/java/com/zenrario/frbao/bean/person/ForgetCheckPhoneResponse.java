package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 忘记密码1-校验输入的手机号
 */
public class ForgetCheckPhoneResponse extends BaseResponse {
}
