package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 忘记密码-获取短信验证码返回的
 */
public class SmsCodeResponse extends BaseResponse {
}
