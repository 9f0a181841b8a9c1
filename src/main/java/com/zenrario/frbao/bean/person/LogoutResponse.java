package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 登出之后
 */
public class LogoutResponse extends BaseResponse {
}
