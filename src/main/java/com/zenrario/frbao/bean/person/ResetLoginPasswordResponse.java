package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 重置登录密码返回结果
 */
public class ResetLoginPasswordResponse extends BaseResponse {
}
